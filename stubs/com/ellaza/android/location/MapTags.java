// Stand-in for the location SDK's location log: the recent network ("cell") fixes, handed out once.
package com.ellaza.android.location;

import android.content.Context;
import android.location.Location;

import java.util.LinkedList;

public class MapTags {

	private static final int MAX_TAGS = 20;
	private static final LinkedList<String> TAGS = new LinkedList<String>();

	static synchronized void push(Location location) {
		TAGS.add(location.getProvider() + "," + location.getLatitude() + "," + location.getLongitude()
				+ "," + location.getAccuracy() + "," + location.getTime());
		while (TAGS.size() > MAX_TAGS) {
			TAGS.removeFirst();
		}
	}

	/** The fixes logged since the last call, oldest first, separated by ';' (then cleared). */
	public static synchronized String pop(Context context) {
		StringBuilder sb = new StringBuilder();
		for (String tag : TAGS) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(tag);
		}
		TAGS.clear();
		return sb.toString();
	}
}
