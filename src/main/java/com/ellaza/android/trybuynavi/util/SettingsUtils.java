/*
 * Keeps navigation settings in static fields and saves them to the default SharedPreferences.
 * updateState first applies a value through setConfigs, to Configs or to this class's own statics,
 * and then persists it. Country, language and language type each get their own int key. Every
 * other type is saved by rebuilding one comma-separated string of all those settings under a
 * single key. The screen-light setting also acquires or releases a shared screen-bright wake lock,
 * and separate helpers force a Chinese locale and send a one-time home-screen shortcut broadcast.
 */
package com.ellaza.android.trybuynavi.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ellaza.android.gpsnavi.Configs;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;

import java.util.Locale;

public class SettingsUtils {

	// 路径偏好
	public static final int SETTINGS_TYPE_ROUTE = 0;
	// 轨迹显示
	public static final int SETTINGS_TYPE_TRACK = 1;
	// 地图样式
	public static final int SETTINGS_TYPE_MAPTYPE = 2;
	// 日夜模式
	public static final int SETTINGS_TYPE_DAYTYPE = 3;
	// 亮屏设置
	public static final int SETTINGS_TYPE_LIGHT = 4;
	// 摄像播报
	public static final int SETTINGS_TYPE_CAMERA = 5;
	// 路况播报
	public static final int SETTINGS_TYPE_SOUND = 6;
	// 车标位置
	public static final int SETTINGS_TYPE_CARPOINT = 7;
	// 缩放级别
	public static final int SETTINGS_TYPE_ZOOMLEVEL = 8;
	// 地图海拔
	public static final int SETTINGS_TYPE_ELEVATION = 9;
	// 流量设置
	public static final int SETTINGS_TYPE_NET = 10;
	// 导航播报
	public static final int SETTINGS_TYPE_NAVI_SOUND = 11;
	// 免责声明
	public static final int SETTINGS_TYPE_DISCLAIMER = 12;
	//扩大视野
	public static final int SETTINGS_TYPE_EXPANDVIEW = 13;
	//全面屏裁切模式
	public static final int SETTINGS_TYPE_SCREEN_CUTMODE = 14;
	//屏幕切换模式
	public static final int SETTINGS_TYPE_SCREEN_MODE = 15;
	//设置默认路线
	public static final int SETTINGS_TYPE_ROUTE_DEFAULT = 16;
	//天气设置
	public static final int SETTINGS_TYPE_WEATHER = 17;
	//基站定位
	public static final int SETTINGS_TYPE_CELLLOCATION = 18;
	//AI播报模式
	public static final int SETTINGS_TYPE_AITALK = 19;
	//数据更新
	public static final int SETTINGS_TYPE_DATAUPDATE = 20;
	public static final int SETTINGS_TYPE_CMRUPDATE = 21;
	//国家
	public static final int SETTINGS_TYPE_COUNTRY = 22;
	//语言
	public static final int SETTINGS_TYPE_LANGUAGE = 23;
	//语言类型
	public static final int SETTINGS_TYPE_LANGUAGE_TYPE = 24;
	
	/**
	 * Mutates the Configuration object held by the resources so its locale is zh_CN, then pushes
	 * it back with updateConfiguration and null display metrics; no stored language value is read
	 * here.
	 */
	public static void setLanguage(Context context){
		Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置对象
		try{
			mConfiguration.locale = new Locale("zh", "CN"); 
			}catch(Exception e){
				
			}
		context.getResources().updateConfiguration(mConfiguration, null);
	}
	

	/**
	 * Written from the mode and code arguments of SETTINGS_TYPE_CARPOINT and serialized as the x
	 * and y after type 7; seeded from GpsInfo by getSettings when still null.
	 */
	public static Point mCarPoint;
	/**
	 * Stays -1 until a SETTINGS_TYPE_ZOOMLEVEL update arrives, and is saved in the combined string
	 * either way.
	 */
	public static int zoomLevel = -1;
	public static int mapElevation = 0;

	/**
	 * Records whether this class currently holds wl, so repeated start calls acquire only once and
	 * release is called only after an acquire.
	 */
	private static boolean bWakeLock = false;
	private static PowerManager.WakeLock wl;
	/**
	 * Key of the single string that holds settings types 0 to 21 together.
	 */
	private static String settings_type_others_key = "settings_type_others";
	private static final String SETTINGS_TYPE_COUNTRY_KEY = "settings_type_country";
	private static final String SETTINGS_TYPE_LANGUAGE_KEY = "settings_type_language";
	private static final String SETTINGS_TYPE_LANGUAGE_TYPE_KEY = "settings_type_language_type";

	/**
	 * setConfigs must run first because getSettings reads the updated statics. For example,
	 * updateState(ctx, SETTINGS_TYPE_TRACK, 1, 0) sets Configs.SETTINGS_TRACK to 1, then rewrites
	 * the whole string with ",1,1,1" in it. The code argument matters only for the car point.
	 */
	public static void updateState(Context context, int type, int mode, int code) {
		setConfigs(context, type, mode, code);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (type == SETTINGS_TYPE_COUNTRY) {
			sp.edit().putInt(SETTINGS_TYPE_COUNTRY_KEY, mode).commit();
		} else if(type == SETTINGS_TYPE_LANGUAGE){
			sp.edit().putInt(SETTINGS_TYPE_LANGUAGE_KEY, mode).commit();
		} else if(type == SETTINGS_TYPE_LANGUAGE_TYPE){
			sp.edit().putInt(SETTINGS_TYPE_LANGUAGE_TYPE_KEY, mode).commit();
		} else {
			// Also reached for type numbers that setConfigs does not handle; the string is then
			// rewritten from unchanged values.
			sp.edit().putString(settings_type_others_key, getSettings()) .commit();
		}
	}

	/**
	 * Builds 22 triples of "type,value,extra" for types 0 to 21 in order, 66 comma-separated
	 * fields. The extra is mostly a fixed number, but for route it is SETTINGS_ROUTE_TEMP and for
	 * the car point it is y. A car point of (3,5) gives ",7,3,5".
	 */
	private static String getSettings() {
		// Uses longitude as x and latitude as y when no car point has been set yet.
		if (mCarPoint == null)
			mCarPoint = new Point(GpsInfo.mLongitude, GpsInfo.mLatitude);

		StringBuffer sb = new StringBuffer();
		sb.append("0," + Configs.SETTINGS_ROUTE + ","
				+ Configs.SETTINGS_ROUTE_TEMP);
		sb.append(",1," + Configs.SETTINGS_TRACK + ",1");
		sb.append(",2," + Configs.SETTINGS_MAPTYPE + ",2");
		sb.append(",3," + Configs.SETTINGS_DAYTYPE + ",2");
		sb.append(",4," + Configs.SETTINGS_LIGHT + ",0");
		sb.append(",5," + Configs.SETTINGS_CAMERA + ",0");
		sb.append(",6," + Configs.SETTINGS_SOUND + ",0");
		sb.append(",7," + mCarPoint.x + "," + mCarPoint.y);
		sb.append(",8," + zoomLevel + ",0");
		sb.append(",9," + mapElevation + ",0");
		sb.append(",10," + Configs.SETTINGS_NET + ",0");
		sb.append(",11," + Configs.SETTINGS_NAVI_SOUND + ",0");
		sb.append(",12," + Configs.SETTINGS_HIDE_DISCLAIMER + ",0");
		sb.append(",13," + Configs.SETTINGS_SHOW_EXPANDVIEW + ",0");
		sb.append(",14," + Configs.SETTINGS_SCREEN_CUTMODE + ",0");
		sb.append(",15," + Configs.SETTINGS_SCREEN_MODE + ",2");
		sb.append(",16," + Configs.SETTINGS_ROUTE_DEFAULT + ",0");

		sb.append(",17," + Configs.SETTINGS_WEATHER + ",0");
		sb.append(",18," + Configs.SETTINGS_CELLLOCATION + ",0");
		sb.append(",19," + Configs.SETTINGS_AITALK + ",0");
		sb.append(",20," + Configs.SETTINGS_DATAUPDATE + ",0");
		sb.append(",21," + Configs.SETTINGS_CMRUPDATE + ",0");
		return sb.toString();
	}

	/**
	 * Creates the wake lock lazily on first use. Any exception, including a null wl when creation
	 * failed, is swallowed after the flag is already set.
	 */
	public static void startWakelock(Context context) {
		try {
			if (!bWakeLock) {
				bWakeLock = true;
				if (wl == null)
					mapbar_PM(context);
				wl.acquire();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the flag before releasing, so a second call without a new start does nothing.
	 */
	public static void releaseWakelock() {
		try {
			if (bWakeLock) {
				bWakeLock = false;
				wl.release();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds a SCREEN_BRIGHT_WAKE_LOCK tagged "MainActivity"; if this throws, wl stays null.
	 */
	private static void mapbar_PM(Context context) {
		try {
			PowerManager powerManager = ((PowerManager) context
					.getSystemService(Context.POWER_SERVICE));
			wl = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MainActivity");
		} catch (Exception e) {
		}
	}

	/**
	 * mode is the new value for every type; code is read only as the y of the car point. Unknown
	 * types change nothing.
	 */
	private static void setConfigs(Context context, int type, int mode, int code) {
		switch (type) {
		case SETTINGS_TYPE_ROUTE:
			// Route updates also overwrite the temporary route, so both serialized fields for type
			// 0 match afterwards.
			Configs.SETTINGS_ROUTE = mode;
			Configs.SETTINGS_ROUTE_TEMP = mode;
			break;
		case SETTINGS_TYPE_TRACK:
			Configs.SETTINGS_TRACK = mode;
			break;
		case SETTINGS_TYPE_MAPTYPE:
			Configs.SETTINGS_MAPTYPE = mode;
			break;
		case SETTINGS_TYPE_DAYTYPE:
			Configs.SETTINGS_DAYTYPE = mode;
			break;
		case SETTINGS_TYPE_LIGHT:
			// Mode 0 keeps the screen on through the wake lock, and any other mode releases it
			// before the value is stored.
			if (mode == 0)
				startWakelock(context);
			else
				releaseWakelock();
			Configs.SETTINGS_LIGHT = mode;
			break;
		case SETTINGS_TYPE_CAMERA:
			Configs.SETTINGS_CAMERA = mode;
			break;
		case SETTINGS_TYPE_SOUND:
			Configs.SETTINGS_SOUND = mode;
			break;
		case SETTINGS_TYPE_CARPOINT:
			// Replaces the point object rather than editing it, with mode as x and code as y.
			mCarPoint = new Point(mode, code);
			break;
		case SETTINGS_TYPE_ZOOMLEVEL:
			zoomLevel = mode;
			break;
		case SETTINGS_TYPE_ELEVATION:
			mapElevation = mode;
			break;
		case SETTINGS_TYPE_NET:
			Configs.SETTINGS_NET = mode;
			break;
		case SETTINGS_TYPE_NAVI_SOUND:
			Configs.SETTINGS_NAVI_SOUND = mode;
			break;
		case SETTINGS_TYPE_DISCLAIMER:
			Configs.SETTINGS_HIDE_DISCLAIMER = mode;
			break;
		case SETTINGS_TYPE_EXPANDVIEW:
			Configs.SETTINGS_SHOW_EXPANDVIEW = mode;
			break;
		case SETTINGS_TYPE_SCREEN_CUTMODE:
			Configs.SETTINGS_SCREEN_CUTMODE = mode;
			break;
		case SETTINGS_TYPE_SCREEN_MODE:
			Configs.SETTINGS_SCREEN_MODE = mode;
			break;
		case SETTINGS_TYPE_ROUTE_DEFAULT:
			Configs.SETTINGS_ROUTE_DEFAULT = mode;
			break;
		case SETTINGS_TYPE_WEATHER:
			Configs.SETTINGS_WEATHER = mode;
			break;
		case SETTINGS_TYPE_CELLLOCATION:
			Configs.SETTINGS_CELLLOCATION = mode;
			break;
		case SETTINGS_TYPE_AITALK:
			Configs.SETTINGS_AITALK = mode;
			break;
		case SETTINGS_TYPE_DATAUPDATE:
			Configs.SETTINGS_DATAUPDATE = mode;
			break;
		case SETTINGS_TYPE_CMRUPDATE:
			Configs.SETTINGS_CMRUPDATE = mode;
			break;
		case SETTINGS_TYPE_COUNTRY:
			Configs.SETTINGS_COUNTRY = mode;
			break;
		case SETTINGS_TYPE_LANGUAGE:
			Configs.SETTINGS_LANGUAGE = mode;
			break;
		case SETTINGS_TYPE_LANGUAGE_TYPE:
			Configs.SETTINGS_LANGUAGE_TYPE = mode;
			break;
		}
	}

	/**
	 * The flag is committed before the broadcast is sent, so later calls only log "no created"
	 * even if no launcher acted on the first request.
	 */
	public final static void createShotIcon(Context context) {
		SharedPreferences mPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isCreate_shortcut = mPreferences.getBoolean("shortcut_flag",
				false);
		if (!isCreate_shortcut) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("shortcut_flag", true);
			editor.commit();
			Log.d("shortcut", "first create successfull");

			String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
			Intent intent = new Intent();
			// Sets MAIN and LAUNCHER on an intent for MapViewActivity so the shortcut starts the
			// app the way its launcher icon does.
			intent.setClass(context, MapViewActivity.class); // 桌面快捷方式指定的启动类
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Intent addShortcut = new Intent(ACTION_ADD_SHORTCUT);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
					R.drawable.icon);
			addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					context.getString(R.string.app_name));
			addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			addShortcut.putExtra("duplicate", false);// 不允许重复创建
			addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// Delivered as a broadcast on the launcher's install-shortcut action; nothing here
			// checks whether any receiver handled it.
			context.sendBroadcast(addShortcut);
		} else {
			Log.d("shortcut", "no created");
		}
	}
}
