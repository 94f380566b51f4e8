/*
 * Holds process-wide navigation state in a singleton Application: onCreate publishes the instance
 * and a main-thread Handler through static getters, so other code can reach shared fields such as
 * the current and centre POIs, screen metrics, location and feature toggles without a Context.
 * Plain fields live only in memory. Night mode, the two display modes, camera broadcast and car
 * logo are instead read from, or committed to, the default SharedPreferences on each call.
 * initSysSeting must run before getSpeedCamera, getInterEnlarge, getSensorMgr or getSensor return
 * anything but null, and destroy drops the sensor references again.
 */
package com.ellaza.android.gpsnavi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.view.widget.OptionMainSettingView;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.OptionConfigShareUtil;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class NaviApplication extends Application {

	/**
	 * Cached subscriber ID, filled by the first getIMSI call and never refreshed after that.
	 */
	private String imsi;

	private float locAccuracy;
	private boolean located;
	private String locStyle;
	private POIObject centerPoi;
	private POIObject bubblePoi;
	private int screenWidth;
	private int screenHeight;
	private float screenScale;
	private SensorManager sensorMgr;
	private Sensor sensor;
	/**
	 * This field and interEnlarge stay null until initSysSeting runs, so a caller that unboxes
	 * either one earlier gets a NullPointerException.
	 */
	private Boolean speedCamera;
	private Integer nightMode;
	private Boolean interEnlarge;
	private Boolean openTrafficBlock=true;
	private POIObject posPoi;
	private boolean isTrackMode = true;
	/**
	 * Assigned in onCreate; until the framework calls onCreate, getInstance returns null.
	 */
	private static NaviApplication instance = null;
	private static Handler handler = null;

	private Location location = null;
	
	private String channel = null;
	private Boolean bIntegralWallState = false;
	private Boolean bIntegralWallChannelState = false;
	private Boolean bNewIntegralWallChannelState = false;
	
	/**
	 * Entries are kept unique by equals only when they are added through addAutoDownList; the list
	 * is public and unsynchronized, so direct edits bypass that rule.
	 */
	public List<BaseDataPackage> autoDownList = new LinkedList<BaseDataPackage>();
	// 用于控制是否显示“我的发现”POI，true显示，false不显示,默认true
	private boolean showMyPoi = true;
	private boolean bNaviInited = false;
	
	@Override
	public void onCreate() {
		// Application.onCreate runs on the main thread, so this Handler binds to the main looper
		// and work posted through getHandler runs on the UI thread.
		instance = this;
		handler = new Handler();
		super.onCreate();
	}

	public static NaviApplication getInstance() {
		return instance;
	}
	
	@Override
	public String getPackageName() {
		return "com.ellaza.android.gpsnavi";
	}

	public static Handler getHandler() {
		return handler;
	}
	
	/**
	 * 获取当前APP的UID
	 */
	public int getMapBarUid() {
		// On NameNotFoundException the stack trace is printed and the initial 0 is returned as the
		// UID.
		PackageManager pm = getPackageManager();
		int id = 0;
		try {
			id = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * When posPoi is unset, the first call adopts the centre POI object itself, so until
	 * setMyPosPoi runs both getters return the same instance and edits to one show in the other; a
	 * later setCenterPoi does not move posPoi.
	 */
	public synchronized POIObject getMyPosPoi() {
		if (null == posPoi) {
			posPoi = getCenterPoi();
		}
		return posPoi;
	}

	public synchronized void setMyPosPoi(POIObject posPoi) {
		this.posPoi = posPoi;
	}

	/**
	 * Lazily creates an empty POIObject, so it never returns null; unlike getMyPosPoi it is not
	 * synchronized.
	 */
	public POIObject getCenterPoi() {
		if (centerPoi == null) {
			centerPoi = new POIObject();
		}
		return centerPoi;
	}

	public void setCenterPoi(POIObject centerPoi) {
		this.centerPoi = centerPoi;
	}

	public POIObject getBubblePoi() {
		return bubblePoi;
	}

	public void setBubblePoi(POIObject bubblePoi) {
		this.bubblePoi = bubblePoi;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public float getScreenScale() {
		return screenScale;
	}

	public void setScreenScale(float screenScale) {
		this.screenScale = screenScale;
	}

	public float getLocAccuracy() {
		return locAccuracy;
	}

	public void setLocAccuracy(float locAccuracy) {
		this.locAccuracy = locAccuracy;
	}

	public String getLocStyle() {
		return locStyle;
	}

	public void setLocStyle(String locStyle) {
		this.locStyle = locStyle;
	}

	public boolean isLocated() {
		return located;
	}

	public void setLocated(boolean located) {
		this.located = located;
	}

	public SensorManager getSensorMgr() {
		return sensorMgr;
	}

	public Sensor getSensor() {
		return sensor;
	}

	public Boolean getSpeedCamera() {
		return speedCamera;
	}

	public void setSpeedCamera(Boolean speedCamera) {
		this.speedCamera = speedCamera;
	}

	/**
	 * Reads the stored mode from the default SharedPreferences, not from the nightMode field; 3,
	 * the value setMapNightMode treats as automatic, is returned when nothing is stored.
	 */
	public Integer getNightMode(Context context) {
		SharedPreferences DsfSharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		int value = DsfSharedPref.getInt(OptionConfigShareUtil.NIGHT_MODE,
				3);
		return value;
	}

	/**
	 * commit writes synchronously; a null nightMode throws when it is unboxed for putInt.
	 */
	public void setNightMode(Context context, Integer nightMode) {
		SharedPreferences DsfSharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = DsfSharedPref.edit();
		edit.putInt(OptionConfigShareUtil.NIGHT_MODE, nightMode);
		edit.commit();
	}
	
	
	/**
	 * Defaults to true when the key was never written.
	 */
	public Boolean getCameraBroadcast(Context context) {
		SharedPreferences DsfSharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean value = DsfSharedPref.getBoolean(
				"camerabroadcast_setting", true);
		return value;
	}

	/**
	 * Only switches the map controller and stores nothing: 2 forces night, 3 chooses by the clock,
	 * and every other value gives day mode. Comparing the Integer with an int literal unboxes it,
	 * so null throws.
	 */
	public void setMapNightMode(Context context, Integer nightMode) {
		if (nightMode == 3) {
			// 自动模式：6:00:00 到 18:00:00 之间为白天模式
			Calendar c = Calendar.getInstance();
			int minute = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);
			// Minutes and seconds are zero-padded but the hour is not, so the digits read as an
			// HHMMSS number: 14:05:09 gives 140509, inside the range, day; 18:00:01 gives 180001,
			// night; 0:05:09 gives "00509", which parses to 509, night.
			String m = minute < 10 ? "0" + minute : "" + minute;
			String s = second < 10 ? "0" + second : "" + second;
			String time = c.get(Calendar.HOUR_OF_DAY) + m + s;
			if (Integer.parseInt(time) >= 60000
					&& Integer.parseInt(time) <= 180000) {
				NaviManager.getNaviManager().getNaviMapView().getController().enableNightMode(false);
			} else {
				NaviManager.getNaviManager().getNaviMapView().getController().enableNightMode(true);
			}
		} else if (nightMode == 2) {
			NaviManager.getNaviManager().getNaviMapView().getController().enableNightMode(true);
		} else {
			NaviManager.getNaviManager().getNaviMapView().getController().enableNightMode(false);
		}
	}

	/**
	 * Uses a different key from getNewDisplayMode; both return 4 when nothing is stored.
	 */
	public Integer getDisplayMode(Context context) {
		SharedPreferences DsfSharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		int value = DsfSharedPref.getInt(OptionConfigShareUtil.DISPLAY_MODE,
				4);
		return value;
	}

	public void setDisplayMode(Context context, Integer displayMode) {
		SharedPreferences DsfSharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = DsfSharedPref.edit();
		edit.putInt(OptionConfigShareUtil.DISPLAY_MODE, displayMode);
		edit.commit();
	}
	
	public Integer getNewDisplayMode(Context context) {
		SharedPreferences DsfSharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		int value = DsfSharedPref.getInt(OptionConfigShareUtil.DISPLAY_MODE_NEW,
				4);
		return value;
	}
	/**
	 * 设置新的视图模式
	 * @param context
	 * @param displayMode
	 */
	public void setNewDisplayMode(Context context, Integer displayMode) {
		SharedPreferences DsfSharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = DsfSharedPref.edit();
		edit.putInt(OptionConfigShareUtil.DISPLAY_MODE_NEW, displayMode);
		edit.commit();
	}

	public Boolean getInterEnlarge() {
		return interEnlarge;
	}

	public void setInterEnlarge(Boolean interEnlarge) {
		this.interEnlarge = interEnlarge;
	}
	
	public boolean isTrackMode() {
		return isTrackMode;
	}

	public void setTrackMode(boolean isTrackMode) {
		this.isTrackMode = isTrackMode;
	}

	/**
	 * Loads both switches from the config store, fetches the orientation sensor and resets track
	 * mode to true; calling it again after destroy restores the sensor references.
	 */
	public void initSysSeting(Context con) {
		speedCamera = isTure(OptionConfigShareUtil.readConfigShare(con,
				OptionConfigShareUtil.SPEED_CAMERA_SWITCH));
		interEnlarge = isTure(OptionConfigShareUtil.readConfigShare(con,
				OptionConfigShareUtil.INTER_ENLARGE_SWITCH));
		setInterEnlarge(interEnlarge);
		setSpeedCamera(speedCamera);

		sensorMgr = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorMgr != null) {
			// getDefaultSensor returns null when the device lacks this sensor type, so getSensor
			// can still be null after this.
			sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION);// 获取方向传感器
		}
		setTrackMode(true);//默认为轨迹模式
	}

	/**
	 * Only the exact string "true" counts as on, so a missing entry (null) or any other text gives
	 * false.
	 */
	Boolean isTure(String str) {
		if ("true".equals(str))
			return true;
		else
			return false;
	}

	/**
	 * versionCode of the package named by getPackageName, or 0 when the lookup fails.
	 */
	public int getVersion() {
		int version = 0;
		String packageName = this.getPackageName();
		try {
			version = this.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取IMEI
	 * 
	 * @return
	 */
	public String getIMEI() {
		return AndroidUtil.getIdentifyId();
	}

	/**
	 * 获取IMSI
	 * 
	 * @return
	 */
	public String getIMSI() {
		// A null subscriber ID is cached as an empty string, so callers never get null and the
		// TelephonyManager is not queried again.
		if (null != this.imsi) {
			return this.imsi;
		} else {
			TelephonyManager telMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			this.imsi = telMgr.getSubscriberId();
			if (this.imsi == null) {
				this.imsi = "";
			}
			return this.imsi;
		}
	}

	/**
	 * Clears only the sensor references; all other shared state is left as it is.
	 */
	public synchronized void destroy() {
		if (null != sensorMgr) {
			sensorMgr = null;
		}
		if (null != sensor) {
			sensor = null;
		}
	}
	
	public Location getLocation() {
		return this.location;
	}
	
	public void setLocation(Location location) {
		this.location = location;
	}
	
	public Boolean getOpenTrafficBlock() {
		return openTrafficBlock;
	}

	public void setOpenTrafficBlock(Boolean openTrafficBlock) {
		this.openTrafficBlock = openTrafficBlock;
	}
	
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public Boolean getbNewIntegralWallChannelState() {
		return bNewIntegralWallChannelState;
	}

	public void setbNewIntegralWallChannelState(
			Boolean bNewIntegralWallChannelState) {
		this.bNewIntegralWallChannelState = bNewIntegralWallChannelState;
	}


	public Boolean getbIntegralWallChannelState() {
		return bIntegralWallChannelState;
	}

	public void setbIntegralWallChannelState(Boolean bIntegralWallChannelState) {
		this.bIntegralWallChannelState = bIntegralWallChannelState;
	}

	public Boolean getbIntegralWallState() {
		return bIntegralWallState;
	}

	public void setbIntegralWallState(Boolean bIntegralWallState) {
		this.bIntegralWallState = bIntegralWallState;
	}

	/**
	 * 获取自动下载列表
	 * @return
	 */
	public List<BaseDataPackage> getAutoDownList() {
		return autoDownList;
	}

	/**
	 * Items already present by equals are skipped, so the list holds one copy of each; a null
	 * array throws NullPointerException.
	 */
	public void addAutoDownList(BaseDataPackage[] items) {
		int i = 0;
		while (i < items.length) {
			if (!autoDownList.contains(items[i])) {
				autoDownList.add(items[i]);
			}
			i++;
		}
	}

	/**
	 * remove takes out the first equal element, and since addAutoDownList stores one copy of each
	 * item, that empties it of the item.
	 */
	public void removeAutoDownList(BaseDataPackage[] items) {
		int i = 0;
		while (i < items.length) {
			if (autoDownList.contains(items[i])) {
				autoDownList.remove(items[i]);
			}
			i++;
		}
	}
	
	/**
	 * Returns 0 when no logo choice has been saved.
	 */
	public Integer getCarLogoMode(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		int carType = defaultSharedPreferences.getInt(OptionMainSettingView.CAR_LOGO, 0);
		return carType;
	}
	
	public void setCarLogo(Context context,Integer carMode) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putInt(OptionMainSettingView.CAR_LOGO, carMode);
		edit.commit();
	}
	
	public void setShowMyPoi(boolean isShow) {
		showMyPoi = isShow;
	}
	
	public boolean isShowMyPoi() {
		return showMyPoi;
	}

	/**
	 * false until setbNaviInited is called; nothing in this class sets it.
	 */
	public boolean isbNaviInited() {
		return bNaviInited;
	}

	public void setbNaviInited(boolean bNaviInited) {
		this.bNaviInited = bNaviInited;
	}
}
