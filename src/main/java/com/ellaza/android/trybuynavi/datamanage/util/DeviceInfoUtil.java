package com.ellaza.android.trybuynavi.datamanage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.util.FrameHelper;

/**
 * Keeps, in the default preferences, every device id the licence was asked for (a comma list),
 * and the new-user and old-user flags.
 */
public class DeviceInfoUtil {
	private static final String KEY_IMEIS = "device_info_imeis";
	private static final String KEY_NEW_USER = "license_new_user";

	/**
	 * The saved device ids.
	 */
	public static class DeviceInfo {
		private final String mImei;

		DeviceInfo(String imei) {
			mImei = imei;
		}

		/**
		 * Every saved id, separated by commas, in the order they were first saved.
		 */
		public String getImei() {
			return mImei;
		}
	}

	/**
	 * Adds id to the saved ids, then stores flag as the old-user flag when isOldUserFlag is true,
	 * else as the new-user flag.
	 */
	public static DeviceInfo saveDeviceInfo(Context context, String id,
			boolean flag, boolean isOldUserFlag) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String imeis = sp.getString(KEY_IMEIS, "");
		if (id != null && !("," + imeis + ",").contains("," + id + ",")) {
			imeis = imeis.length() == 0 ? id : imeis + "," + id;
		}
		sp.edit()
				.putString(KEY_IMEIS, imeis)
				.putBoolean(isOldUserFlag ? LicenseCheck.LICENSE_OLD_USER : KEY_NEW_USER, flag)
				.commit();
		return new DeviceInfo(imeis);
	}

	/**
	 * Whether the licence server last reported a licence for this device (false until it answered).
	 */
	public static Boolean isOldUser() {
		Context context = FrameHelper.getAppContext();
		if (context == null) {
			return false;
		}
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(LicenseCheck.LICENSE_OLD_USER, false);
	}
}
