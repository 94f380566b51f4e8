package com.ellaza.android.trybuynavi.datamanage.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns version and licence date strings into comparable yyyymm numbers.
 */
public class VersionHelper {

	/**
	 * Vendor tag of the advanced camera data, compared with lower-cased vendor and version
	 * strings.
	 */
	public static final String MAIPU_NAME = "maipu";

	private static final Pattern NUMBER = Pattern.compile("\\d+");

	/**
	 * The first two numbers of the string as year*100+month: "mapbar.2013.2" gives 201302 and
	 * "mapbar.1.0" gives 100. A single number is returned as it is; null or no number gives 0.
	 */
	public static int getVersionByVersionString(String version) {
		if (version == null) {
			return 0;
		}
		Matcher m = NUMBER.matcher(version);
		if (!m.find()) {
			return 0;
		}
		int first = parse(m.group());
		if (!m.find()) {
			return first;
		}
		return first * 100 + parse(m.group());
	}

	/**
	 * The end date of a licence "right" line in the same yyyymm form, e.g. "right 2014-06-30"
	 * gives 201406.
	 */
	public static int getRightDateByString(String info) {
		return getVersionByVersionString(info);
	}

	private static int parse(String digits) {
		try {
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
