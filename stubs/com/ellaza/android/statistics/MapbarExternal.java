// Stand-in for the maker's analytics library: keeps the events and page visits it is told, in memory; sends nothing.
package com.ellaza.android.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MapbarExternal {

	private static final String DEFAULT_CHANNEL_NAME = "UMENG_CHANNEL";
	private static final int MAX_KEPT = 1000;

	private static String sChannelName = DEFAULT_CHANNEL_NAME;
	/** "event id|label" and "resume page" / "pause page" lines, oldest first. */
	private static final List<String> sRecords = new ArrayList<String>();

	/** name: the manifest meta-data entry that holds the app's channel. */
	public static synchronized void setChannelName(String name) {
		sChannelName = name;
	}

	/** The meta-data name of the channel, as set by setChannelName. */
	public static synchronized String getChannelName() {
		return sChannelName;
	}

	public static void onEvent(Context context, String eventId) {
		keep("event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		keep("event " + eventId + "|" + label);
	}

	public static void onResume(Context context) {
		keep("resume " + context.getClass().getName());
	}

	public static void onResume(Context context, String pageName) {
		keep("resume " + pageName);
	}

	public static void onPause(Context context) {
		keep("pause " + context.getClass().getName());
	}

	public static void onPause(Context context, String pageName) {
		keep("pause " + pageName);
	}

	private static synchronized void keep(String record) {
		if (sRecords.size() >= MAX_KEPT) {
			sRecords.remove(0);
		}
		sRecords.add(System.currentTimeMillis() + " " + record);
	}
}
