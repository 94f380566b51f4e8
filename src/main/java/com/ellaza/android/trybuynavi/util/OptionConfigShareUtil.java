package com.ellaza.android.trybuynavi.util;

import android.content.Context;

/**
 * Keys of the option settings kept in the default shared preferences.
 */
public class OptionConfigShareUtil {

	public static final String NIGHT_MODE = "night_mode";
	public static final String DISPLAY_MODE = "display_mode";
	public static final String DISPLAY_MODE_NEW = "display_mode_new";
	public static final String SPEED_CAMERA_SWITCH = "speed_camera_switch";
	public static final String INTER_ENLARGE_SWITCH = "inter_enlarge_switch";

	/**
	 * The text setting stored under key, or null when none is stored.
	 */
	public static String readConfigShare(Context context, String key) {
		return FrameHelper.readSharedData(context, key);
	}
}
