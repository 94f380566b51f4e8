// Stand-in for the location SDK's coordinate coding: a coordinate int to text and back.
package com.ellaza.android.location;

public class DataAnalysis {

	private static final int KEY = 0x2B5A3C;

	/** Codes a coordinate (lon or lat * 1e5) as base-36 text of (value xor KEY). */
	public static String getEncryptNum(int value) {
		return Integer.toString(value ^ KEY, 36);
	}

	/** Undoes getEncryptNum. */
	public static int getLocationNum(String text) {
		return Integer.parseInt(text.trim(), 36) ^ KEY;
	}
}
