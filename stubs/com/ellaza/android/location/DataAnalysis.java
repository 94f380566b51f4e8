// Stand-in for the location SDK's coordinate coding: a coordinate int to text and back.
package com.ellaza.android.location;

public class DataAnalysis {

	/** A coordinate (lon or lat * 1e5) as text; the stand-in writes the plain decimal number. */
	public static String getEncryptNum(int value) {
		return Integer.toString(value);
	}

	/** Undoes getEncryptNum. */
	public static int getLocationNum(String text) {
		return Integer.parseInt(text.trim());
	}
}
