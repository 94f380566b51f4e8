package com.ellaza.android.trybuynavi.tachograph.view;

import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

/**
 * Where the driving recorder keeps its photos and videos: folders in the app's data folder on
 * the storage in use.
 */
public class DrivingRecorderUtil {
	/** The photo folder, or null when the storage cannot be written. */
	public static String sdcard_picPath;
	/** The video folder, or null when the storage cannot be written. */
	public static String sdcard_videoPath;

	/** Sets both folders from the storage in use, or to null when it cannot be written. */
	public static void checkSdCardExists() {
		if (SdcardExtendUtil.isExsitsSdcard()) {
			sdcard_picPath = SdcardExtendUtil.getSdcardMapbarPath() + "tachograph/picture/";
			sdcard_videoPath = SdcardExtendUtil.getSdcardMapbarPath() + "tachograph/video/";
		} else {
			sdcard_picPath = null;
			sdcard_videoPath = null;
		}
	}
}
