// Stand-in for the maker's general helpers: text made safe to store.
package com.ellaza.android.tools;

public class Utils {

	/** str without surrounding blanks; "" for null. */
	public static String formatStr(String str) {
		return str == null ? "" : str.trim();
	}
}
