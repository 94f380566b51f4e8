// Stand-in for the maker's team-location log helper: debug lines to the Android log.
package com.ellaza.android.teamlocation.utils;

import android.util.Log;

public class LogTools {

	private static final String TAG = "TeamLocation";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
