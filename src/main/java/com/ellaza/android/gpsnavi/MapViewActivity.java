package com.ellaza.android.gpsnavi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.android.framework.ActionControlDispatcher;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.offline.MPoiSearcher;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.statistics.data.CollHardInfo;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.DataNotificationManager;
import com.ellaza.android.trybuynavi.datamanage.module.OnDataStateChangedListener;
import com.ellaza.android.trybuynavi.datamanage.module.enumDataManagerState;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.view.GodViewEvent;
import com.ellaza.android.trybuynavi.util.AndroidMACTask;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.SettingsUtils;
import com.ellaza.android.trybuynavi.util.UpdateProcess;
import com.ellaza.android.trybuynavi.util.UpdateStartPng;
import com.ellaza.android.trybuynavi.util.Utils;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardUtil;
import com.ellaza.map.Annotation;
import com.ellaza.mapdal.NativeEnv;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.util.List;
import java.util.Random;

/**
 * Entry activity. It shows the splash layout, then initializes the native map environment and the
 * modules, and listens to the accelerometer for the god-view dialog.
 */
public class MapViewActivity extends MapBaseActivity implements SensorEventListener {
	private static final String SP_PARAM_OPEN = "isOpen";
	public static boolean isMapInitialized = false;
	public static boolean isEntry2 = false;
	private static boolean mIsDirectModule = false;

	public static void setIsDirectModule(boolean isDirectModule) {
		mIsDirectModule = isDirectModule;
	}

	public static boolean isDirectModule() {
		return mIsDirectModule;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 重设置横竖屏
		((NaviApplication) this.getApplicationContext()).setDisplayMode(this,
		        ((NaviApplication) this.getApplicationContext()).getNewDisplayMode(this));
		// If an earlier instance already marked the app as running, its task's top activity is
		// brought forward and this copy finishes. Only the first 10 running tasks are checked, and
		// any top activity whose class name starts with this package counts as a match.
		if (true == Configs.isRunning) {
			String packageName = this.getPackageName();
			ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);

			if (null != taskList && taskList.size() > 0) {
				for (int i = 0; i < taskList.size(); i++) {
					ActivityManager.RunningTaskInfo task = taskList.get(i);
					String appName = task.topActivity.getClassName();
					if (appName.startsWith(packageName)) {
						Intent mainIntent = new Intent();
						mainIntent.setComponent(task.topActivity);
						startActivity(mainIntent);
						MapViewActivity.this.finish();
						return;
					}
				}
			}
		}
		// This is set only after the running-task check, so the redirect above applies only to
		// later launches.
		Configs.isRunning = true;
		setContentView(R.layout.map_splash);
		mSavedInstanceState = savedInstanceState;
		// 修改用户（广告）渠道名称
		MapbarExternal.setChannelName("UMENG_CHANNEL");
		MapNaviAnalysis.onError(MapViewActivity.this);
		NetInfoUtil.initInstance(MapViewActivity.this);
		// 增加渠道在线配置参数
		MapNaviAnalysis.updateOnlineConfig(this);
		ImageView splash_img = (ImageView) findViewById(R.id.gridbg_splash);
		// Any exception while loading the stored splash image, whether opening the file or
		// decoding it, falls back to the bundled splash drawable.
		try {
			if (UpdateStartPng.canUpdateStartPng && UpdateStartPng.checkLocalStartPage(MapViewActivity.this)) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				String pngName = sp.getString("mapbar_start_png", "");

				FileInputStream in = this.openFileInput(pngName);
				Bitmap png = BitmapFactory.decodeStream(in);
				in.close();
				if (splash_img != null) {
					splash_img.setBackgroundDrawable(new BitmapDrawable(png));
				}
			}

		} catch (Exception e) {
			if (splash_img != null) {
				splash_img.setBackgroundResource(R.drawable.splash);
			}
			e.printStackTrace();
		}
		// Posting to the main looper lets onCreate return before initNeedResource and create run.
		startHandler.sendEmptyMessage(0);
	}

	Bundle mSavedInstanceState = null;

	Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Resources are initialized first because create relies on initNeedResource having
			// run.
			initNeedResource(MapViewActivity.this);
			try {
				// The channel string is split on spaces and the second token is used. With fewer
				// than two tokens, or any other error, the channel is left unset.
				String chn = CollHardInfo.getChannel(MapViewActivity.this).split(" ")[1];
				app = (NaviApplication) getApplicationContext();
				app.setChannel(chn);
			} catch (Exception e) {

			}
			create(mSavedInstanceState);
			super.handleMessage(msg);
		}
	};

	/**
	 * The steps run in a fixed order: application context, sdcard utilities, native environment
	 * with the sdcard path, offline POI search path, then the MAC check.
	 */
	private void initNeedResource(Context context) {
		boolean isDirectData = DataNotificationManager.isDirectDataModule(((Activity) context).getIntent());
		setIsDirectModule(isDirectData);

		// DataSdk android_context初始化
		FrameHelper.setAppContext(context.getApplicationContext());

		// SDK_RM 初始化
		SdcardUtil.initInstance(context.getApplicationContext());
		initSdcardPath();
		// SDK_RM 离线poi初始化
		MPoiSearcher.initSearchPath(SdcardExtendUtil.getSdcardMapbarPath(), this, "", getWindowManager()
		        .getDefaultDisplay(), true, 10, 200);
		// MAC信息初始化
		boolean isOk = AndroidUtil.initMACInMainThread();
		AndroidMACTask.checkDeviceMac(isOk, context);
	}

	/**
	 * 强制设置地图sdcard路径.
	 */
	private void initSdcardPath() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The native environment receives the default display's densityDpi together with the
		// sdcard map path.
		NativeEnv.init(getApplicationContext(), SdcardExtendUtil.getSdcardMapbarPath(), "", dm.densityDpi);
	}

	private Handler handler;
	NaviApplication app = null;

	/***
	 * 此方法会在initNeedResource后被调用
	 * 
	 * @param savedInstanceState
	 */
	private void create(Bundle savedInstanceState) {
		// 默认标记位
		SearchManager.OFFLINE = true;
		// 恢复默认配置
		final Resources res = getResources();
		// A default Configuration is applied to the resources, so settings such as font scale
		// return to 1.0 for this app.
		final Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		// This does nothing if the dispatcher is already initialized.
		ModuleRegisCenter.regisModule(this);
		// The flag is cleared before the listener is added. Any state change sets it true,
		// whatever the state.
		NaviStateInit.isSuccess = false;
		DataManager.addOnDataManagerStateListener(new OnDataStateChangedListener() {
			@Override
			public void onStateChanged(enumDataManagerState state) {
				NaviStateInit.isSuccess = true;
			}

			@Override
			public void onRefreshChanged() {
			}
		});
		// Messages: 1 means the map is initialized (sent from onInitialized), 2 advances the info
		// counter, and 3 runs the periodic GPS check. Once changeView becomes true it stays true.
		// Example: with "pre_no_disclaimer" false, message 1 sets isFullInfo to 1 and message 2
		// sets it to 2, which turns changeView on. With the preference true, message 1 turns it on
		// directly.
		handler = new Handler() {
			private boolean changeView = false;
			private int isFullInfo = 0;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						boolean isNeverShow = PreferenceManager.getDefaultSharedPreferences(MapViewActivity.this)
						        .getBoolean("pre_no_disclaimer", true);
						if (isNeverShow) {
							changeView = true;
						} else {
							isFullInfo++;
						}
						if (changeView) {
							updateWindowShow();
						}
						// 检查版本
						UpdateProcess.getInstance(MapViewActivity.this).checkVersion(true);
						break;
					case 2:
						isFullInfo++;
						if (isFullInfo == 2) {
							changeView = true;
						}
						if (changeView) {
							updateWindowShow();
						}
						NaviManager.getNaviManager().sendNaviViewEvents(56);
						break;
					case 3:
						// The provider is toggled twice only when GPS is enabled but has no fix.
						// Each toggle is sent only while GPS still reads as enabled.
						if (isGPSOpen() && !NaviManager.getNaviManager().isGpsLocationed()) {
							toggleGPS();
							toggleGPS();
						}
						// 每五分钟检查一次GPS
						removeMessages(3);
						sendEmptyMessageDelayed(3, 1000 * 60 * 5);
						break;
					default:
						break;
				}

			}
		};
		ViewPara actPara = new ViewPara();
		actPara.setActionType(1000);// 报告地图模块加载
		ActionControlDispatcher.getInstance().launchFirstAction(MapAction.class, actPara);
		initScreenSize();
		// 设置一些手机（系统）设置
		((NaviApplication) getApplicationContext()).initSysSeting(this);
		// 音量调节用媒体音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 保持屏幕常亮
		SettingsUtils.startWakelock(this);
		// 桌面创建图标
		SettingsUtils.createShotIcon(this);
	}

	/**
	 * A broadcast is sent to the system settings widget provider. Failure to send is ignored.
	 */
	private void toggleGPS() {
		if (isGPSOpen()) {
			Intent gpsIntent = new Intent();
			gpsIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
			gpsIntent.setData(Uri.parse("custom:3"));
			try {
				PendingIntent.getBroadcast(this, 0, gpsIntent, 0).send();
			} catch (Exception e) {
			}
		}
	}

	private boolean isGPSOpen() {
		return Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER);
	}

	private void updateWindowShow() {
		if (UpdateStartPng.canUpdateStartPng) {
			UpdateStartPng.getConfigPageInfo(this);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 重设屏幕宽高
		Config.screenHigth = getWindowManager().getDefaultDisplay().getHeight();
		Config.screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// The runnable retries every 100 ms on the application handler until a navi controller
		// exists, then forwards event 19 with the new configuration. There is no retry limit.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (NaviManager.getNaviManager().getNaviController() == null) {
					NaviApplication.getHandler().postDelayed(this, 100);
				} else {
					NaviManager.getNaviManager().sendNaviViewEvents(19, newConfig);
				}
			}
		};
		runnable.run();
	}

	/**
	 * 初始化之后动作(由底层调用)
	 */
	@Override
	public void onInitialized(boolean initialized) {
		isMapInitialized = true;

		// The handler is assigned in create, so that method must have run before the map reports
		// initialization.
		handler.sendEmptyMessage(1);
		// 日夜间设置应该在地图初始化后进行
		Integer i = ((NaviApplication) getApplicationContext()).getNightMode(MapViewActivity.this);
		((NaviApplication) getApplicationContext()).setMapNightMode(MapViewActivity.this, i);
		// 隐藏临时区域
		tempHandler.sendEmptyMessage(0);
		mapInitSuccessHandler.sendEmptyMessage(0);

		// 更新myPois
		tempHandler.sendEmptyMessage(2);
	}

	/**
	 * Messages: 0 hides the temporary area, 1 re-runs create with the Bundle in obj, and 2
	 * refreshes my POIs.
	 */
	private Handler tempHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					findViewById(R.id.temp_area).setVisibility(View.GONE);
					super.handleMessage(msg);
					break;
				case 1:
					Bundle saveBundle = (Bundle) msg.obj;
					create(saveBundle);
					break;
				case 2:
					NaviManager.getNaviManager().updateMyPois();
					break;
			}
		}
	};

	Handler mapInitSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 设置bubbleoverlay
			NaviManager.getNaviManager().sendNaviViewEvents(50);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onAnnotationClicked(Annotation annot, int area) {
		// Clicks are dropped while no bubble overlay exists.
		if (NaviManager.getNaviManager().getBubbleOverlay() != null) {
			NaviManager.getNaviManager().getBubbleOverlay().onAnnotationClicked(annot, area);
		}
	}

	@Override
	public void onPoiSelected(String name, int lon, int lat) {
		if (NaviManager.getNaviManager().getBubbleOverlay() != null) {
			NaviManager.getNaviManager().getBubbleOverlay().onPoiSelected(name, lon, lat);
		}
	}

	// 宽/高
	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		NaviApplication navi = (NaviApplication) getApplication();
		navi.setScreenHeight(getWindowManager().getDefaultDisplay().getHeight());
		navi.setScreenWidth(getWindowManager().getDefaultDisplay().getWidth());
		Config.screenHigth = getWindowManager().getDefaultDisplay().getHeight();
		Config.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		float density = getResources().getDisplayMetrics().density;
		navi.setScreenScale(density);
	}

	private boolean isPass = false;

	@Override
	public void onBackPressed() {
		// Back is ignored until setPassFlag is called. The flag is never cleared afterwards.
		if (isPass) {
			super.onBackPressed();
		}
	}

	public void setPassFlag() {
		isPass = true;
	}

	@Override
	public void onDestroy() {
		((NaviApplication) getApplicationContext()).destroy();
		NaviManager.getNaviManager().removeViewsOf(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	boolean isSensorChanged = true;
	long sensorTimer = 0L;

	/**
	 * A what of 0 registers the accelerometer at normal rate. Any other value unregisters it and
	 * hides the god-view image.
	 */
	public Handler godSensorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			if (msg.what == 0) {
				sensorManager.registerListener(MapViewActivity.this,
				        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			} else {
				((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(MapViewActivity.this);
				((ImageView) findViewById(R.id.map_god_view)).setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onSensorChanged(final SensorEvent event) {
		// With the setting on, a shake: an axis past twice the gravity, at most once in 4 s and not
		// while the dialog is up.
		long now = System.currentTimeMillis();
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Config.GOD_CHOICE, false)
		        && isSensorChanged && now - sensorTimer > 4000 && (Math.abs(event.values[0]) > 19
		        || Math.abs(event.values[1]) > 19 || Math.abs(event.values[2]) > 19)) {
			sensorTimer = now;
			dealGodLogic();
		}
	}

	public Handler getGodHandler() {
		return godSensorHandler;
	}

	/**
	 * Shows the god-view dialog with the sound for the current position. The accelerometer is
	 * unregistered while the dialog is up. After 2000 ms a 2000 ms fade starts and the listener is
	 * registered again, and the dialog is cancelled when the fade ends, so it lasts about 4 s.
	 */
	public void dealGodLogic() {
		isSensorChanged = false;
		final View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gallery_item,
		        null);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.guide_item_image).setLayoutParams(rl);
		Random rand = new Random();
		// 等待与上次不同的位置
		do {
			GodViewEvent.mPosition = rand.nextInt(GodViewEvent.GOD_COUNT);
		} while (GodViewEvent.randomNum == GodViewEvent.mPosition);
		// Records the position just shown, so the next call waits for a different one.
		GodViewEvent.randomNum = GodViewEvent.mPosition;
		final Dialog dialog = new Dialog(this, R.style.AHD_Translucent_NoTitle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		Utils.ahdGodSoundPlayer(this, GodViewEvent.mPosition);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setContentView(view);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				isSensorChanged = true;
			}
		});
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		// 两秒后淡出并重新监听传感器
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(2000);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						dialog.cancel();
					}
				});
				view.startAnimation(animation);
				SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				sensorManager.registerListener(MapViewActivity.this,
				        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			}
		}.sendEmptyMessageDelayed(0, 2000);
	}

	private static final String APP_ID = "YOUR_APP_ID";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// With the god setting kept on, the accelerometer that onPause unregistered is registered
		// again (message 0). Off needs nothing: onPause has unregistered it, and message 1 would
		// look for the map's god view while the splash is still shown.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Config.GOD_CHOICE, false)) {
			godSensorHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		/**停止传感器*/
		try {
			SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.unregisterListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
