package com.ellaza.android.trybuynavi.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pojo.POIObject;

/**
 * Frame helpers shared by the screens: the sub-view area of the map screen (R.id.common_area,
 * where every module screen is shown over the map), the application context, the exit flag,
 * request serials, small shared-preference values and the soft keyboard.
 */
public class FrameHelper {

	private static Context mAppContext;
	private static volatile boolean mExit = false;
	private static int mSerial = 0;

	public static void setAppContext(Context context) {
		mAppContext = context;
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	public static boolean getExit() {
		return mExit;
	}

	public static void setExit(boolean exit) {
		mExit = exit;
	}

	/**
	 * A new number for each call, so a search answer can be matched with its request.
	 */
	public static synchronized int getSerial() {
		return ++mSerial;
	}

	/**
	 * Shows view as the only content of the sub-view area over the map.
	 */
	public static void showView(IActivityProxy act, View view) {
		ViewGroup area = (ViewGroup) act.findViewById(R.id.common_area);
		if (area == null || view == null) {
			return;
		}
		if (view.getParent() != area) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			area.removeAllViews();
			area.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		area.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the sub-view area again with what it holds.
	 */
	public static void showView(Context context) {
		View area = ((Activity) context).findViewById(R.id.common_area);
		if (area != null) {
			area.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removes the shown sub view, so the map is seen again.
	 */
	public static void hideView(IActivityProxy act) {
		clear(act.findViewById(R.id.common_area));
	}

	/**
	 * Same as hideView(IActivityProxy), for a view inside the map screen.
	 */
	public static void hideView(View parentView) {
		if (parentView != null) {
			clear(parentView.getRootView().findViewById(R.id.common_area));
		}
	}

	/**
	 * Hides the sub-view area but keeps its content for a later showView(Context).
	 */
	public static void hideViewWithoutRemove(Context context) {
		View area = ((Activity) context).findViewById(R.id.common_area);
		if (area != null) {
			area.setVisibility(View.GONE);
		}
	}

	private static void clear(View area) {
		if (area instanceof ViewGroup) {
			((ViewGroup) area).removeAllViews();
			area.setVisibility(View.GONE);
		}
	}

	/**
	 * The sub-view area itself.
	 */
	public static View getLayoutParent(IActivityProxy act) {
		return act.findViewById(R.id.common_area);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static void hideSoftKeyword(Context context, View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyword(Context context, View view) {
		if (view == null) {
			return;
		}
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static String readSharedData(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, null);
	}

	public static void saveSharedData(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	/**
	 * The time stored by saveSharedTime, 0 when none.
	 */
	public static long readSharedTime(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(
				key, 0);
	}

	public static void saveSharedTime(Context context, String key) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putLong(key, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * size * multiple / unit with the given number of decimals, followed by suffix. For example
	 * (5767168, 1, 1048576, 2, "M") gives "5.50M".
	 */
	public static String ConvertSizeToString(long size, int multiple, int unit,
			int decimals, String suffix) {
		double value = (double) size * multiple / unit;
		return String.format(java.util.Locale.US, "%." + decimals + "f", value)
				+ suffix;
	}

	/**
	 * text as styled text, with each occurrence of highlight drawn in color.
	 */
	public static CharSequence getHtmlString(String text, String highlight,
			int color) {
		String html = Html.escapeHtml(text);
		if (highlight != null && highlight.length() > 0) {
			String hex = String.format("#%06X", 0xFFFFFF & color);
			String part = Html.escapeHtml(highlight);
			StringBuilder sb = new StringBuilder();
			int start = 0;
			int index;
			while ((index = text.indexOf(highlight, start)) >= 0) {
				sb.append(Html.escapeHtml(text.substring(start, index)));
				sb.append("<font color=\"" + hex + "\">" + part + "</font>");
				start = index + highlight.length();
			}
			sb.append(Html.escapeHtml(text.substring(start)));
			html = sb.toString();
		}
		return Html.fromHtml(html);
	}

	private static final String[] DIRECTIONS = { "东", "东北", "北", "西北", "西",
			"西南", "南", "东南" };

	/**
	 * Where point lies as seen from place, e.g. "东北 120米", or "" when it is within 10 m.
	 * Coordinates are in 1/100000 degree.
	 */
	public static String getPOIPlaceMessage(Context context, POIObject place,
			POIObject point) {
		double lat = place.getLat() / 100000.0;
		double dy = (point.getLat() - place.getLat()) * 1.1132;
		double dx = (point.getLon() - place.getLon()) * 1.1132
				* Math.cos(Math.toRadians(lat));
		int distance = (int) Math.round(Math.sqrt(dx * dx + dy * dy));
		if (distance < 10) {
			return "";
		}
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		if (angle < 0) {
			angle += 360;
		}
		int index = (int) Math.round(angle / 45.0) % 8;
		return DIRECTIONS[index] + " " + distance + "米";
	}
}
