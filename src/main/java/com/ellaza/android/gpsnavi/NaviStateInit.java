/*
 * Runs a navigation activity's startup checks. checkAll first checks whether Wi-Fi and GPS are
 * enabled, may show a dialog that leads to the system settings, and starts a version update check
 * when a network is present. It then checks compatible data, either at once when the static
 * isSuccess flag is true or after the first data manager state change, delivered through the
 * handler. Flags in the default SharedPreferences decide whether the network dialog and the update
 * check run. mContext is cast to Activity in several places, so it must be an Activity.
 */
package com.ellaza.android.gpsnavi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.DataNotificationManager;
import com.ellaza.android.trybuynavi.datamanage.module.OnDataStateChangedListener;
import com.ellaza.android.trybuynavi.datamanage.module.enumDataManagerState;
import com.ellaza.android.trybuynavi.datamanage.util.UpdateCompatibleDataUtil;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.UpdateProcess;

public class NaviStateInit {
	public static final int SHOW_SERVICE = 6;

	/**
	 * 各级地图比例尺
	 */
	public static final int[] MSCALES = new int[] { 1600000, 800000, 320000,
			160000, 80000, 32000, 16000, 8000, 3200, 1600, 800, 400, 200, 50,
			25 };
	private Context mContext;// 上下文
	/**
	 * Makes the data-state listener act only once; initListener resets it to true on each call.
	 */
	private boolean isJustOneTime = true;

	public NaviStateInit(Context context, ViewEventAbs viewEventAbs) {
		mContext = context;
		this.viewEvent = viewEventAbs;

	}

	private ViewEventAbs viewEvent;
	/**
	 * Static, so it is shared by every instance; initListener reads it to choose between checking
	 * now and waiting for a state change. Nothing in this class sets it.
	 */
	public static boolean isSuccess = false;

	public NaviStateInit(Context context) {
		mContext = context;
	}

	/**
	 * The network check, which may show a dialog, runs before the compatible-data listener is
	 * registered or the data check runs.
	 */
	public void checkAll() {
		checkNetState();
		initListener();
	}

	/**
	 * 初始化数据管理状态的监听，状态首次变化时检查兼容数据
	 */
	private void initListener() {
		this.isJustOneTime = true;
		// When data is not yet ready, a listener is registered instead, and the check is deferred
		// to the handler.
		if (isSuccess == true) {
			this.isJustOneTime = false;
			// 检查兼容数据是否需要升级
			checkUpdateCompatibleData();
		} else {
			// 注册数据库的监听
			DataManager.addOnDataManagerStateListener(new OnDataStateChangedListener() {

				@Override
				public void onStateChanged(enumDataManagerState dbState) {
					// Only the first state change posts the message; later callbacks from this
					// listener do nothing.
					if (isJustOneTime) {
						isJustOneTime = false;
						handler.sendEmptyMessage(0);
					}
				}

				@Override
				public void onRefreshChanged() {
				}
			});
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds this object, and the data check runs there. Any message triggers it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			checkUpdateCompatibleData();
		};
	};

	/**
	 * Function: 在进入系统的时候检查是否添加了快捷方式 Description:
	 * 
	 * @return boolean
	 */
	private boolean checkShortCut() {
		// Returns the flag's previous value and sets it to true. The first call returns false;
		// every later call returns true.
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		boolean never_check_shortCut = defaultSharedPreferences.getBoolean("never_check_shortCut", false);
		if (!never_check_shortCut) {
			SharedPreferences.Editor edit = defaultSharedPreferences.edit();
			edit.putBoolean("never_check_shortCut", true);
			edit.commit();
		}
		return never_check_shortCut;
	}

	/**
	 * Function: 给应用程序添加快捷方式 Description: 调用系统的API方法为桌面添加快捷方式
	 * 
	 */
	public void addShortCut() {
		// The shortcut launches mContext's own class, so calling this from the launcher activity
		// makes the shortcut reopen that activity.
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 设置快捷方式的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext.getString(R.string.app_name).trim());
		shortcutIntent.putExtra("duplicate", false);
		// 设置快捷方式对应的Intent，即按快捷方式后启动应用程序的Intent
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(mContext, mContext.getClass().getName());
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 设置图标
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
				mContext, R.drawable.icon));
		// 发送广播
		mContext.sendBroadcast(shortcutIntent);
		DialogUtil.showToast(mContext, R.string.map_alert_shortuct_add);
	}

	/**
	 * Function: 检查是否有系统更新 Description:
	 */
	private void checkUpdate() {
		// 启动检测版本更新类
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// With no stored time the default is now, so the check runs. A stored time later than now
		// postpones it until that moment.
		long oldtime = defaultSharedPreferences.getLong("UPDATE_SHOW_DATETIME", System
				.currentTimeMillis());
		if (System.currentTimeMillis() >= oldtime) {
			UpdateProcess.getInstance(mContext).checkVersion(false);
		}

	}

	private void checkUpdateCompatibleData() {
		// A nonzero result means compatible data needs upgrading, and the value is passed on to
		// update.
		int warn = DataManager.warn();

		boolean directDataModule = false;
		// The upgrade is skipped when the launching intent targets the data module directly.
		directDataModule = DataNotificationManager.isDirectDataModule(((Activity) mContext)
				.getIntent());

		if (warn != 0 && !directDataModule) {
			// 升级兼容数据
			UpdateCompatibleDataUtil.getInstance(mContext).update(warn);
		}
	}

	/**
	 * Function: 检测当前是否存在可以使用的网络，以及GPS Description:
	 */
	private void checkNetState() {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Defaults to 1. It becomes 0 once the user ticks "don't prompt" in the dialog, and then
		// the Wi-Fi and GPS checks and the dialog are skipped and only the update check runs.
		int int1 = defaultSharedPreferences.getInt("STARTUP_SHOW_NET_CHECK", 1);
		if (int1 == 0) {
			checkUpdate();
		} else {
			boolean gpsIsPresence = false;
			boolean wifiState_ENABLED = false;

			WifiManager w_mg = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			int wifiState = w_mg.getWifiState();
			// This checks that the Wi-Fi radio is enabled, not that it is connected.
			if (wifiState == w_mg.WIFI_STATE_ENABLED) {
				wifiState_ENABLED = true;
			}

			LocationManager alm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			// The GPS provider must both exist on the device and be enabled.
			if (alm.getAllProviders().contains(LocationManager.GPS_PROVIDER)
					&& alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				gpsIsPresence = true;
			}

			// Example: Wi-Fi on and GPS off shows the dialog with only the GPS line. The update
			// check below still runs because Wi-Fi is on.
			if (!wifiState_ENABLED || !gpsIsPresence) {
				showNetSetDialog(wifiState_ENABLED, gpsIsPresence);
			}

			// Runs even while the dialog is showing; it needs either Wi-Fi enabled or a network
			// available with a ready SIM.
			if (wifiState_ENABLED || checkPhoneNet()) {
				checkUpdate();
			}
		}
	}

	/**
	 * Static copies of the states passed to showNetSetDialog, read later by the dialog's click
	 * listener. A newer dialog from any instance overwrites them.
	 */
	private static boolean gps;
	private static boolean wifi;

	private void showNetSetDialog(boolean wifiState, boolean gpsState) {

		gps = gpsState;
		wifi = wifiState;

		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View item = mInflater.inflate(R.layout.layer_check_location, null);

		TextView textLoc = (TextView) item.findViewById(R.id.loc_message);
		textLoc.setText(mContext.getString(R.string.mapbar_alert_location_content));

		TextView text_wifi = (TextView) item.findViewById(R.id.wifi_message);
		text_wifi.setText(mContext.getString(R.string.mapbar_alert_location_wifi));
		// Each line of the message is shown only for the feature that is off.
		if (!wifi) {
			text_wifi.setVisibility(View.VISIBLE);
		} else {
			text_wifi.setVisibility(View.GONE);
		}

		TextView text_gps = (TextView) item.findViewById(R.id.gps_message);
		text_gps.setText(mContext.getString(R.string.mapbar_alert_location_gps));
		if (!gps) {
			text_gps.setVisibility(View.VISIBLE);
		} else {
			text_gps.setVisibility(View.GONE);
		}

		final CheckBox check = (CheckBox) item.findViewById(R.id.checkbox1);
		TextView textCheck = (TextView) item.findViewById(R.id.textCheck);
		textCheck.setText(mContext.getString(R.string.map_layout_startup_cb_next_not_prompt));
		// Tapping the label toggles the checkbox, so the text acts as part of the box.
		textCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (check.isChecked()) {
					check.setChecked(false);
				} else {
					check.setChecked(true);
				}
			}
		});
		DialogUtil.DialogOnClickListener myOnClickListerner = new DialogUtil.DialogOnClickListener() {

			@Override
			public void onDialogClick(DialogInterface dialog, int whichButton, int source) {
				// 设置记住上次选择后下次不再提示
				if (check.isChecked()) {
					// The "don't prompt" choice is saved whichever button closes the dialog,
					// before the switch on source.
					SharedPreferences defaultSharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					SharedPreferences.Editor edit = defaultSharedPreferences.edit();
					edit.putInt("STARTUP_SHOW_NET_CHECK", 0);
					edit.commit();
				}

				switch (source) {
				case -5: {// 设置网络
					// GPS comes first. When both are off, only location settings open, and WLAN
					// settings open only once GPS is on or when the device has no GPS. Request code
					// 101 returns to the activity's onActivityResult.
					boolean hasGps = true;
					if (!gps) {// GPS未开启
						LocationManager mManager = (LocationManager) mContext
								.getSystemService(Context.LOCATION_SERVICE);
						// gps being false may mean GPS is missing or just disabled, so the
						// provider list is checked again here.
						hasGps = mManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
						if (!hasGps) {
							Toast.makeText(mContext, "设备不支持GPS定位", Toast.LENGTH_SHORT).show();
						}
					}
					if (!gps && hasGps) {
						// 跳转到位置设置界面以开启GPS

						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						((Activity) mContext).startActivityForResult(intent, 101);
					} else {
						if (!wifi) {
							// 跳转到WLAN设置界面
							Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							((Activity) mContext).startActivityForResult(intent, 101);
						}
					}
				}
					break;
				// The positive button and any other source do nothing beyond saving the checkbox
				// choice.
				case DialogInterface.BUTTON_POSITIVE:

				default:
					break;
				}
			}
		};

		// The dialog is given a settings button and a skip button, with null passed between them.
		DialogUtil.dialogCustom(mContext, mContext
				.getString(R.string.mapbar_alert_location_title), item,
				mContext.getString(R.string.net_setting),
				null,
				mContext.getString(R.string.net_skip),
				myOnClickListerner).show();

	}

	/**
	 * Function: 检查移动网络情况 Description:
	 * 
	 * @return boolean
	 */
	public boolean checkPhoneNet() {
		// Returns true when Wi-Fi is enabled. Otherwise it needs a ready SIM and an available
		// active network. For example, with Wi-Fi off and no SIM ready it returns false even if
		// some other network is active.
		boolean isAvalible = false;
		WifiManager w_mg = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		int wifiState = w_mg.getWifiState();
		if (wifiState == w_mg.WIFI_STATE_ENABLED) {
			isAvalible = true;
		} else {
			TelephonyManager mTelephonyManager = (TelephonyManager) mContext
					.getSystemService(Activity.TELEPHONY_SERVICE);
			// With the SIM not ready, the empty branch leaves the result false.
			if (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
			} else {
				ConnectivityManager cManager = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					isAvalible = true;
				}
			}

		}
		return isAvalible;
	}

	/**
	 * Returns true only when the SIM is ready and an active network is available whose type is not
	 * TYPE_MOBILE.
	 */
	public boolean checkIsMobileNet() {
		boolean isAvalible = false;

		TelephonyManager mTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Activity.TELEPHONY_SERVICE);
		if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			ConnectivityManager cManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_MOBILE) {
				isAvalible = true;
			}
		}

		return isAvalible;
	}

	/**
	 * These preference key strings are not read anywhere in this class.
	 */
	public static final String KEY_STRTMC = "sharedPreferences_key_tmc";
	public static final String KEY_LAT = "key_store_lat";
	public static final String KEY_LON = "key_store_lon";
	public static final String KEY_ZOOM = "key_store_zoom";
	public static final String KEY_CITY = "key_store_city";
	public static final String KEY_ADDRESS = "key_store_address";
	public static final String KEY_ISSHOW_TIP = "key_isshow_tip";

}
