package com.ellaza.android.framework.util;

import com.ellaza.android.trybuynavi.util.StringOperator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * String tests shared by the framework and the app.
 */
public class StringUtil {

	/** True for null, and for a value whose text is empty or blank. */
	public static boolean isNull(Object o) {
		return o == null || StringOperator.isNullOrEmptyOrSpace(o.toString());
	}

	/** Null-safe trim: null stays null. */
	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** True when the whole of s matches the regular expression. */
	public static boolean checkMatcher(String regex, String s) {
		return s != null && Pattern.compile(regex).matcher(s).matches();
	}

	/** True when s carries no usable value: empty, blank or the text "null". */
	public static boolean isequals(String s) {
		return isNull(s) || "null".equalsIgnoreCase(s.trim());
	}

	public static String encodeUTF8(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
