/*
 * Static holder for values shared across activities: screen metrics, navigation and settings
 * flags, and where each screen was opened from. The rest are per-screen state fields plus a few
 * methods. A one-time GPS timestamp is kept. Device brand and model fall back to defaults when
 * unset, the model chosen by screen size. A picked map position is saved to the default
 * SharedPreferences.
 */
package com.ellaza.android.trybuynavi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;

/**
 * 用于存储一些临时变量，以便在不同的Activity之间传递信息
 * 
 */
public class ResultContainer {

	public static int offsetDiff_on25DType;
	
	public static boolean Come_From_Contact = false;

	// 导航
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	public static int titleBarHeight;
	public static int statusBarHeight;

	// 设置
	public static int simCarRotate;

	public static boolean bCameraNavi = false;

	public static boolean bHaveExpired = false;
	public static boolean bContinueUse = false;
	public static boolean bFullFunction = true;
	public static boolean bNavigationBackground = false;

	public static boolean isHomeKeyOn = false;

	// 模拟速度
	public static float simSpeedPosition = 1.f;

	// 设置相关
	public static boolean isArpic = true;
	public static boolean isM3d = false;
	public static String mHTTPIMEI;
	public static String mHTTPIMSI;

	public static boolean bCheckDataUpdate = false;
	public static boolean bHaveCheckDataByNet = false;
	public static boolean bCheckDataUpdateByGPSTime = false;
	public static SimpleDateFormat updateDateFormat = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");

	public static boolean isBeNaving = false;
	private static long databaseFirstTime = 0;
	private static long localFirstTime = 0;
	private static long gpsFirstTime = 0;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static String mIMEI;
	private static String informModel;
	private static String informBrand;

	/**
	 * Keeps only the first non-zero time given; later calls are ignored, though passing 0 leaves
	 * the field at 0 so a later call can still set it.
	 */
	public static void setGpsFirstTime(Context context, long gpsFirstTime) {
		if (ResultContainer.gpsFirstTime == 0)
			ResultContainer.gpsFirstTime = gpsFirstTime;
	}

	/**
	 * Private, so brand and model can only be set inside this class; outside callers always get
	 * values through the getters.
	 */
	private static void setBrand(String brand) {
		informBrand = brand;
	}

	private static void setModel(String model) {
		informModel = model;
	}

	/**
	 * Lazily replaces a null or blank brand with "android" and caches it, so every later call
	 * returns that default.
	 */
	public static String getBrand() {
		if (informBrand == null || informBrand.trim().length() == 0) {
			informBrand = "android";
		}
		return informBrand;
	}

	/**
	 * Falls back to a model name picked by the shorter screen side: for example 240x320 gives 240,
	 * under 320, so "android001". A 480x800 screen gives 480, at least 480, so "android003".
	 * Anything in between gets "android002". The choice is cached, so SCREEN_WIDTH and
	 * SCREEN_HEIGHT must be set before the first call or the 0x0 default yields "android001" for
	 * good.
	 */
	public static String getModel() {
		if (informModel == null || informModel.trim().length() == 0) {
			if (Math.min(ResultContainer.SCREEN_WIDTH,
					ResultContainer.SCREEN_HEIGHT) < 320) {
				informModel = "android001";
			} else if (Math.min(ResultContainer.SCREEN_WIDTH,
					ResultContainer.SCREEN_HEIGHT) >= 480) {
				informModel = "android003";
			} else {
				informModel = "android002";
			}
		}
		return informModel;
	}

	/**
	 * Looked up by index; index 0 holds "?".
	 */
	public static String[] highwayGuideType = { "?", "IC", "JC", "SA", "PA", "TG" };
	public static String default_useful_favoriteTeam = "未分组收藏";
	public static String location_Photo_msg;
	/**
	 * Three selection slots, each starting at -1.
	 */
	public static int[] location_Photo_selecteds = { -1, -1, -1 };
	public static String location_mms_add;
	public static String location_Photo_newmsg;
	public static int location_Photo_mms_position = 0;
	public static int location_Photo_currentPosition = -1;
	public static int location_Photo_from_where = -1;
	public static int old_location_Photo_from_where = -1;
	public static String location_Photo_messageNum;
	public static int location_Photo_edit_from_where = -1;
	public static int busLine_PathID = -1;
	public static int search_tmc_from_where = -1;
	public static int requestType = 0;
	public static int view_from_where = -1;
	public static int gpsview_from_where = -1;
	public static int more_from_where = -1;
	public static String contacts_searchCityName = null;
	public static String contacts_searchAddress = null;
	public static int scanner_from_where = -1;
	public static int scanner_searchType = 0;

	public static String citybus_station_keyword = null;
	public static String citybus_busline_keyword = null;
	public static int searchBusLine_currentPosition = -1;
	public static boolean citybus_select_orig = false;
	
	/**
	 * Writes address, lat/lon text and city under POI_ADDRESS, POI_LOCATION and POI_CITY; readers
	 * must use the same keys. commit() writes synchronously, so the values are stored when this
	 * returns.
	 */
	public static void saveGetMapPosition(Context context, String address, String latlon, String cityName){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("POI_ADDRESS", address);
		editor.putString("POI_LOCATION", latlon);
		editor.putString("POI_CITY", cityName);
		editor.commit();
	}
}
