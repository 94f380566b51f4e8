package com.ellaza.android.trybuynavi.util.sdcard;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.ellaza.android.trybuynavi.util.FrameHelper;

import java.io.File;

/**
 * Where the app keeps its data: the "mapbar" folder on the phone's own storage ("in", state 0)
 * or on a removable SD card ("out", state 1). The storage chosen in the settings is used from the
 * next start on; the one in use stays fixed for the process.
 */
public class SdcardExtendUtil {

	private static final String DATA_FOLDER = "/mapbar/";
	private static final String KEY_CHOOSE_STATE = "sdcard_choose_state";

	private static int sCurrentState = -1;

	/**
	 * The storage in use: 0 phone storage, 1 SD card.
	 */
	public static synchronized int getCurrentChooseState() {
		if (sCurrentState < 0) {
			sCurrentState = getCacheChooseState() == 1 && getSdcardPathOut() != null ? 1 : 0;
		}
		return sCurrentState;
	}

	/**
	 * The storage chosen for the next start (0 when none was chosen).
	 */
	public static int getCacheChooseState() {
		Context context = FrameHelper.getAppContext();
		if (context == null) {
			return 0;
		}
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				KEY_CHOOSE_STATE, 0);
	}

	public static void setCacheChooseState(int state) {
		Context context = FrameHelper.getAppContext();
		if (context != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putInt(KEY_CHOOSE_STATE, state).commit();
		}
	}

	/** Root of the storage in use, without a trailing slash. */
	public static String getSdcardPathNoSlash() {
		if (getCurrentChooseState() == 1) {
			return getSdcardPathOut();
		}
		return getSdcardPathIn();
	}

	/** The app's data folder on the storage in use, with a trailing slash. */
	public static String getSdcardMapbarPath() {
		return getSdcardPathNoSlash() + DATA_FOLDER;
	}

	public static String getSdcardMapbarPathIn() {
		return getSdcardPathIn() + DATA_FOLDER;
	}

	/** The data folder on the SD card, or "" when there is no card. */
	public static String getSdcardMapbarPathOut() {
		String out = getSdcardPathOut();
		return out == null ? "" : out + DATA_FOLDER;
	}

	/** Whether the storage in use can be written. */
	public static boolean isExsitsSdcard() {
		if (getCurrentChooseState() == 1) {
			return getSdcardPathOut() != null;
		}
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Whether a removable SD card is there besides the phone storage. */
	public static boolean isExsitsApp2sd() {
		return getSdcardPathOut() != null;
	}

	/** Free bytes on the storage in use. */
	public static long getSdcardAvailableSize() {
		return getAvailableSize(getSdcardPathNoSlash());
	}

	public static long getSdcardAvailableSizeIn() {
		return getAvailableSize(getSdcardPathIn());
	}

	public static long getSdcardAvailableSizeOut() {
		return getAvailableSize(getSdcardPathOut());
	}

	private static long getAvailableSize(String path) {
		if (path == null || !new File(path).exists()) {
			return 0;
		}
		try {
			return new StatFs(path).getAvailableBytes();
		} catch (Exception e) {
			return 0;
		}
	}

	private static String getSdcardPathIn() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Root of a mounted removable storage, or null.
	 */
	private static String getSdcardPathOut() {
		Context context = FrameHelper.getAppContext();
		if (context == null) {
			return null;
		}
		File[] dirs = context.getExternalFilesDirs(null);
		for (int i = 1; dirs != null && i < dirs.length; i++) {
			if (dirs[i] == null
					|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
				continue;
			}
			String path = dirs[i].getAbsolutePath();
			int end = path.indexOf("/Android/data/");
			return end > 0 ? path.substring(0, end) : path;
		}
		return null;
	}
}
