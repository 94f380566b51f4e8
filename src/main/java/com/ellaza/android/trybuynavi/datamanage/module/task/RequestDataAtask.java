/*
 * Runs the startup license and data check as a background task, then routes the outcome to the map
 * screen through a static MapViewEvent. doTask registers the device, requests the data list and
 * resets cache and data state. It then picks a path: an online license update for old users or
 * when a refresh is pending, or otherwise the stored trial-period check. Results reach the UI
 * through the Handler mHandler, the shared progress dialog and the retry/exit alerts.
 * setMapViewEvent should be called before the task runs, or the null-guarded UI updates are
 * skipped.
 */
package com.ellaza.android.trybuynavi.datamanage.module.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.util.DeviceInfoUtil;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.map.view.TryBuyPrompt;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestDataAtask extends AsynchTask {
	private static final String FIRST_FRIEND_EVENT = "FIRST_FRIEND_EVENT";
	public static final String FIRST_START = "first_start";

	/**
	 * Static, so one screen listener is shared by every instance and by callbacks that finish
	 * after the task ends.
	 */
	private static MapViewEvent mapViewEvent;

	public static void setMapViewEvent(MapViewEvent mapViewEvent) {
		RequestDataAtask.mapViewEvent = mapViewEvent;
	}

	public RequestDataAtask(ModuleAbs func, Context context, FuncPara param) {
		super(func, context, param);
	}

	/**
	 * Chooses what the retry button in showErrorAlert does: true repeats the online license
	 * update, false falls back to checkNetData.
	 */
	boolean isCheckLicense = true;

	/**
	 * 是否联网获取授权信息
	 *
	 * @return
	 */
	public boolean isCheckLicense() {
		return isCheckLicense;
	}

	/**
	 * 设置是否获取授权信息
	 *
	 * @param isCheckLicense
	 */
	public void setCheckLicense(boolean isCheckLicense) {
		this.isCheckLicense = isCheckLicense;
	}

	private TryBuyPrompt tryBuyPrompt;

	@Override
	protected void doTask() {
		// License生成授权码
		String imei = ((NaviApplication) context.getApplicationContext())
				.getIMEI();
		// Uses LicenseCheck.changeImei, not the local changeImei below, to format the IMEI before
		// it is stored.
		DeviceInfoUtil.saveDeviceInfo(context, LicenseCheck.changeImei(imei),
				true, false);

		// 请求数据下载，如果有数据更新，内部已经进行处理
		new DataManager(context, null).requestDataList();

		// Cache and data states are reset before the license check, so a stale state from an
		// earlier run cannot mark data as usable.
		LicenseCheck.updateCacheState(context, false);
		LicenseCheck.updateDataState("");
		setCheckDataState();

		if (!LicenseCheck.isValidateLicense()) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// 判断是否是老用户
			Boolean isOldUser = DeviceInfoUtil.isOldUser();
			// 是否需要更新授权
			boolean isUpdate = sp.getBoolean("update_license", false);
			// An online check runs for known old users, or when the update_license preference asks
			// for a refresh.
			if (isOldUser || isUpdate) {
				// 需要联网检查授权信息
				if (!NetInfoUtil.getInstance().isNetLinked()) {
					// When offline, the flag stays true so a later retry repeats the online
					// update; message 0 only records the network error.
					setCheckLicense(true);
					mHandler.sendEmptyMessage(0);
				} else {
					LicenseCheck.updateLicense(context,
							new LicenseCheck.LicenseHandle() {

								@Override
								public void onLicenseUpdate(String cityName) {
									// The callback string is a status and not a city name: fail
									// falls back to the trial check, netfail/serverfail record a
									// network error, and success marks the check complete and
									// refreshes the guide view.
									if ("fail".equalsIgnoreCase(cityName)) {
										licenseNewUser();
									} else if ("netfail"
											.equalsIgnoreCase(cityName)
											|| "serverfail"
													.equalsIgnoreCase(cityName)) {
										setCheckLicense(true);
										mHandler.sendEmptyMessage(0);
										showOrDisProgress(false);
									} else if ("success"
											.equalsIgnoreCase(cityName)) {
										LicenseCheck.updateDataState("");
										showOrDisProgress(false);
										LicenseCheckResult.checkLicense_complete = true;
										mapViewEvent.qhGudiViewViewupDate();
									}
								}
							});
				}

				// The refresh flag is cleared once the update has been issued or skipped offline,
				// whatever the callback later reports.
				if (isUpdate) {
					sp.edit().putBoolean("update_license", false).commit();
				}
			} else {
				// 进入新用户购买检查，Mapbar共享试用
				licenseNewUser();
			}
		} else if (LicenseCheckResult.isLicenseValidate) {
			showOrDisProgress(false);

			LicenseCheckResult.checkLicense_complete = true;
		}
		// Even after the branches above, an invalid license with the camera right set still runs
		// the trial check.
		if (LicenseCheckResult.isCameraRight
				&& !LicenseCheckResult.isLicenseValidate) {
			licenseNewUser();
		}
		LicenseCheck.updateCacheState(context, false);
		DataManager.setLoadedData(true);

	}

	/**
	 * Sets the shared completion flag; only the true case asks the screen to redraw the
	 * try-and-buy view.
	 */
	private void isShowTryAndBuyView(boolean isShow) {
		if (isShow) {
			LicenseCheckResult.checkLicense_complete = true;
			if (mapViewEvent != null) {
				mapViewEvent.tryandbuyViewupDate();
			}
		} else {
			LicenseCheckResult.checkLicense_complete = false;
		}
	}

	public void isShowDataDownView() {
		if (mapViewEvent != null) {
			mapViewEvent.showDataDownHandlerView();
		}
	}

	private void showOrDisProgress(boolean isShow) {
		if (mapViewEvent != null) {
			mapViewEvent.showOrDisProgressDialog(isShow);
		}
	}

	/**
	 * No stored current or end time means no trial record exists. Retry is switched to the network
	 * path, and the request goes to checkNetData or, when offline, is recorded as a network error.
	 * Any stored value goes straight to the date comparison.
	 */
	private void licenseNewUser() {
		// 进入新用户购买检查，Mapbar共享试用
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String end_time = prefs.getString(TRY_END_TIME_DATA, "");
		String current_time = prefs.getString(TRY_CURRENT_TIME_DATA, "");
		if (StringUtil.isNull(current_time) && StringUtil.isNull(end_time)) {
			setCheckLicense(false);
			if (!NetInfoUtil.getInstance().isNetLinked()) {
				mHandler.sendEmptyMessage(0);
			} else {
				checkNetData();
			}
		} else {
			checkTryDataPower();
		}
	}

	/************** 校验试用授权码核心代码 ************************************************/
	private String use_time = "";
	private String end_time = "";
	private String current_time = "";

	public static String TRY_USE_TIME_DATA = "use_time";
	public static String TRY_END_TIME_DATA = "end_time";
	public static String TRY_CURRENT_TIME_DATA = "current_time";
	public static String TRY_GPS_TIME_DATA = "gps_time";

	/**
	 * Compares the stored trial end date with a reference day, using whole-day yyyy-MM-dd strings
	 * from preferences.
	 */
	private void checkTryDataPower() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String use_time_r = prefs.getString(TRY_USE_TIME_DATA, "");
		String end_time_r = prefs.getString(TRY_END_TIME_DATA, "");
		String current_time_r = prefs.getString(TRY_CURRENT_TIME_DATA, "");
		String gps_time_r = prefs.getString(TRY_GPS_TIME_DATA, "");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// 没有GPS时间时使用保存的当前时间
		boolean isGpsTimeEmpty = StringUtil.isNull(gps_time_r);
		try {
			Date use_time_temp = df
					.parse(isGpsTimeEmpty ? current_time_r : gps_time_r);
			Date end_time_temp = df.parse(end_time_r);

			// A valid license leaves the trial flag untouched. after() is strict, so an end day
			// equal to the reference day counts as expired.
			if (!LicenseCheckResult.isLicenseValidate) {
				if (end_time_temp.after(use_time_temp)) {
					// 试用未过期
					LicenseCheckResult.NaviDataState_TryData = true;
				} else {
					LicenseCheckResult.NaviDataState_TryData = false;
				}
			}

			// isNetError is cleared just before use, so the try-and-buy view is always shown on
			// this path.
			isNetError = false;
			isShowTryAndBuyView(!isNetError);
			if (LicenseCheckResult.NaviDataState_TryData) {
				LicenseCheck.updateDataState("");
				setCheckDataState();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			checkNetData();
		}
	}

	private void checkNetData() {
	}

	/**
	 * Pads IDs shorter than 14 characters with 14 zeros, then keeps the first 14 as 6-2-6 groups.
	 * For example, "123456789" becomes "123456789" followed by zeros and gives "123456-78-900000".
	 * Longer IDs lose characters past the fourteenth, and null or blank input gives " - - ".
	 */
	public static String changeImei(String imei) {
		String s = null;
		if (imei == null || "".equals(imei.trim())) {
			s = " - - ";
		} else {
			if (imei.length() < 14) {
				imei = imei + "00000000000000";
			}
			s = imei.substring(0, 6) + "-" + imei.substring(6, 8) + "-"
					+ imei.substring(8, 14);
		}
		return s;
	}

	/**
	 * Message 0 saves the trial fields held by this instance and then re-runs the trial check.
	 * Message 2 shows the system error dialog, and message 3 records a network failure with retry
	 * switched to the network path.
	 */
	private Handler mHandler2 = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				// 更新试用数据
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(context);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString(TRY_USE_TIME_DATA, use_time);
				edit.putString(TRY_END_TIME_DATA, end_time);
				edit.putString(TRY_CURRENT_TIME_DATA, current_time);
				edit.commit();
				checkTryDataPower();
			}
				break;
			case 2:
				showSystemError();
				showOrDisProgress(false);
				break;
			case 3:
				setCheckLicense(false);
				isNetError = true;
				showOrDisProgress(false);
				break;
			default:
				break;
			}
		}
	};
	/************** 校验试用授权码核心代码 ************************************************/

	private void showCheckDialog() {
		// An existing dialog is reused. Both listeners clear the static field, so the next call
		// after a dismiss or cancel builds a new dialog.
		if (checkProgressDialog == null) {
			checkProgressDialog = new ProgressDialog(context);
		}
		checkProgressDialog.setMessage(" 联网获取授权信息，请稍候... ");
		checkProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				checkProgressDialog = null;
			}
		});
		checkProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				checkProgressDialog = null;
			}
		});
		checkProgressDialog.show();
	}

	protected void dismissCheckDialog() {
		if (checkProgressDialog != null) {
			// The field is cleared only when the dialog was showing; otherwise the reference is
			// kept.
			if (checkProgressDialog.isShowing()) {
				checkProgressDialog.dismiss();
				checkProgressDialog = null;
			}

		}
	}

	/**
	 * Static, so every task instance shares one progress dialog; showCheckDialog and
	 * dismissCheckDialog act on whichever instance created it.
	 */
	private static ProgressDialog checkProgressDialog;

	private boolean isNetError = false;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the task. Message
	 * 0 records a license request failure, and messages 1 and 2 show and hide the progress dialog.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 授权信息请求失败
				isNetError = true;
				break;
			case 1:
				// 显示对话框
				showCheckDialog();
				break;
			case 2:
				// 对话框消失
				dismissCheckDialog();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Holds the most recently shown error dialog, shared across instances.
	 */
	public static Dialog netDialog = null;

	protected void showErrorAlert() {
		// The dialog is shown before setContentView, so the custom layout replaces the alert's
		// built-in content; it cannot be cancelled and must be closed with one of its two buttons.
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		netDialog = dialog;
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.navi_dialog_delete);

		TextView title = (TextView) dialog
				.findViewById(R.id.route_dialog_title);
		title.setText(R.string.mapbar_prompt);

		TextView txt = (TextView) dialog.findViewById(R.id.tv_txt1);
		txt.setText(R.string.dialog_message79);

		TextView btn_retry = (TextView) dialog
				.findViewById(R.id.route_dialog_confirm);
		btn_retry.setText(R.string.dialog_btn_retry);
		TextView btn_cacel = (TextView) dialog
				.findViewById(R.id.route_dialog_cancel);
		btn_cacel.setText(R.string.button_text_exit_dis);
		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry clears the error flag and repeats whichever check isCheckLicense selects.
				// Its success branch only hides progress and marks completion, with no data-state
				// reset or guide refresh.
				dialog.dismiss();
				showOrDisProgress(true);
				isNetError = false;
				if (isCheckLicense()) {
					LicenseCheck.updateLicense(context,
							new LicenseCheck.LicenseHandle() {

								@Override
								public void onLicenseUpdate(String cityName) {
									if ("fail".equalsIgnoreCase(cityName)) {
										licenseNewUser();
									} else if ("netfail"
											.equalsIgnoreCase(cityName)
											|| "serverfail"
													.equalsIgnoreCase(cityName)) {
										setCheckLicense(true);
										mHandler.sendEmptyMessage(0);
										showOrDisProgress(false);
									} else if ("success"
											.equalsIgnoreCase(cityName)) {
										showOrDisProgress(false);
										LicenseCheckResult.checkLicense_complete = true;
									}
								}
							});
				} else {
					checkNetData();
				}
			}
		});
		btn_cacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Exit is delegated to the screen; with no listener set, the dialog just closes.
				if (mapViewEvent != null) {
					mapViewEvent.exit();
				}
			}
		});
	}

	protected void showSystemError() {
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		netDialog = dialog;
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.navi_dialog_delete);

		TextView title = (TextView) dialog
				.findViewById(R.id.route_dialog_title);
		title.setText(R.string.mapbar_prompt);

		TextView txt = (TextView) dialog.findViewById(R.id.tv_txt1);
		txt.setText(R.string.dialog_message80);

		TextView btn_retry = (TextView) dialog
				.findViewById(R.id.route_dialog_confirm);
		btn_retry.setText(R.string.dialog_btn_retry);
		TextView btn_cacel = (TextView) dialog
				.findViewById(R.id.route_dialog_cancel);
		btn_cacel.setText(R.string.button_text_exit_dis);
		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showOrDisProgress(true);
				checkNetData();
			}
		});
		btn_cacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mapViewEvent != null) {
					mapViewEvent.exit();
				}
			}
		});
	}

	/**
	 * Asks the screen to show the data-download view whenever DataManager reports that entry is
	 * not yet allowed.
	 */
	private void setCheckDataState() {
		if (!DataManager.isAllowEntry()) {
			isShowDataDownView();
		}
	}
}
