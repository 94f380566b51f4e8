package com.ellaza.android.trybuynavi.util;

/**
 * The last GPS position, in 1/100000 degree.
 */
public class GpsInfo {
	public static int mLongitude;
	public static int mLatitude;
}
