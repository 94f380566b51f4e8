package com.ellaza.android.trybuynavi.ad.view;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ellaza.android.trybuynavi.util.FrameHelper;

/**
 * The switch for the campaign shown on the map (MapAdView): on by default, turned off by the
 * user in the settings or in the campaign page's check box, kept in the preferences.
 */
public class MapActivityButtonSetter {

	private static final String KEY_OPEN = "map_activity_button_open";

	/** The map screen's campaign bar, once the map screen is up. */
	private static MapAdView sMapAdView;

	static void setMapAdView(MapAdView view) {
		sMapAdView = view;
	}

	public static boolean isOpen() {
		Context context = FrameHelper.getAppContext();
		return context == null
				|| PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_OPEN, true);
	}

	public static void open() {
		save(true);
	}

	public static void close() {
		save(false);
	}

	private static void save(boolean open) {
		Context context = FrameHelper.getAppContext();
		if (context != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_OPEN, open)
					.commit();
		}
		if (sMapAdView != null) {
			sMapAdView.refresh();
		}
	}

	/**
	 * What the campaign page (AdAction ViewPara 7, AdWebView) shows: its title, its address and
	 * whether it offers the "show on the map" check box.
	 */
	public static class ConfigurationContent {

		private String activityTitle;
		private String pageUrl;
		private boolean mapAdCheckBoxShow = true;

		public String getActivityTitle() {
			return activityTitle;
		}

		public void setActivityTitle(String activityTitle) {
			this.activityTitle = activityTitle;
		}

		public String getPageUrl() {
			return pageUrl;
		}

		public void setPageUrl(String pageUrl) {
			this.pageUrl = pageUrl;
		}

		public boolean isMapAdCheckBoxShow() {
			return mapAdCheckBoxShow;
		}

		public void setMapAdCheckBoxShow(boolean mapAdCheckBoxShow) {
			this.mapAdCheckBoxShow = mapAdCheckBoxShow;
		}
	}
}
