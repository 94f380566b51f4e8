package com.ellaza.android.gpsnavi;

import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

/**
 * Settings and flags shared by the whole program.
 */
public class Configs {

	/** Set once the map screen has started in this process. */
	public static boolean isRunning = false;

	/** The app's data folder (map and route files), with a trailing slash. */
	public static String MAPBAR_DATA_PATH = dataPath();

	/** Preference key: when the last route was saved, for the "continue navigation" offer. */
	public static final String IF_SHOW_CONTINUE_TIME = "if_show_continue_time";

	/** Campaign page (AdView) flags. */
	public static boolean isAdViewIsRunning = false;
	public static boolean isPush = false;
	public static String pushContent = "";

	/** Settings written by SettingsUtils.setConfigs and read back from them. */
	public static int SETTINGS_ROUTE = 0;
	public static int SETTINGS_ROUTE_TEMP = 0;
	public static int SETTINGS_TRACK = 0;
	public static int SETTINGS_MAPTYPE = 0;
	public static int SETTINGS_DAYTYPE = 0;
	public static int SETTINGS_LIGHT = 0;
	public static int SETTINGS_CAMERA = 0;
	public static int SETTINGS_SOUND = 0;
	public static int SETTINGS_NET = 0;
	public static int SETTINGS_NAVI_SOUND = 0;
	public static int SETTINGS_HIDE_DISCLAIMER = 0;
	public static int SETTINGS_SHOW_EXPANDVIEW = 0;
	public static int SETTINGS_SCREEN_CUTMODE = 0;
	public static int SETTINGS_SCREEN_MODE = 0;
	public static int SETTINGS_ROUTE_DEFAULT = 0;
	public static int SETTINGS_WEATHER = 0;
	public static int SETTINGS_CELLLOCATION = 0;
	public static int SETTINGS_AITALK = 0;
	public static int SETTINGS_DATAUPDATE = 0;
	public static int SETTINGS_CMRUPDATE = 0;
	public static int SETTINGS_COUNTRY = 0;
	public static int SETTINGS_LANGUAGE = 0;
	public static int SETTINGS_LANGUAGE_TYPE = 0;

	/**
	 * Configs is first read while the launcher activity starts, before that activity hands the
	 * application context to FrameHelper; the storage the user chose can only be read with it.
	 */
	private static String dataPath() {
		if (FrameHelper.getAppContext() == null && NaviApplication.getInstance() != null) {
			FrameHelper.setAppContext(NaviApplication.getInstance());
		}
		return SdcardExtendUtil.getSdcardMapbarPath();
	}
}
