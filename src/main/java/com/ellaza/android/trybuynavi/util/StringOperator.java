/*
 * Null and empty checks for strings; the second also treats whitespace-only strings as empty.
 */
package com.ellaza.android.trybuynavi.util;

public class StringOperator {
	public static boolean isNullOrEmpty(String s) {
		return s == null || "".equals(s);
	}

	public static boolean isNullOrEmptyOrSpace(String s) {
		return s == null || "".equals(s.trim());
	}
}
