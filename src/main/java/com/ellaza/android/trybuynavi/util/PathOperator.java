package com.ellaza.android.trybuynavi.util;

/**
 * File names and folders of paths and URLs.
 */
public class PathOperator {

	/**
	 * The part after the last '/', without a query ("a/b/c.zip?x=1" gives "c.zip"); null for null.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The folder of a full file name, with its trailing '/' ("/sd/a/b.dat" gives "/sd/a/"); null
	 * when there is none.
	 */
	public static String getPathName(String fullName) {
		if (fullName == null) {
			return null;
		}
		int slash = fullName.lastIndexOf('/');
		if (slash < 0) {
			return null;
		}
		return fullName.substring(0, slash + 1);
	}

	/**
	 * The text after the last match of regex in s, with the match itself in front when
	 * includeTag is true; s itself when nothing matches.
	 */
	public static String getAfterLastTagString(String s, String regex, boolean includeTag) {
		if (s == null) {
			return null;
		}
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex).matcher(s);
		int start = -1;
		int end = -1;
		while (m.find()) {
			start = m.start();
			end = m.end();
		}
		if (start < 0) {
			return s;
		}
		return s.substring(includeTag ? start : end);
	}
}
