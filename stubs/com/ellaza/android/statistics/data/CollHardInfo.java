// Stand-in for the maker's analytics device/app information: the app's channel from its manifest.
package com.ellaza.android.statistics.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ellaza.android.statistics.MapbarExternal;

public class CollHardInfo {

	/** Used when the manifest names no channel: an id and a name, like the manifest's value. */
	static final String DEFAULT_CHANNEL = "0 default";

	/**
	 * The manifest meta-data value named by MapbarExternal.setChannelName ("id name", two words
	 * separated by a space), or DEFAULT_CHANNEL.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(MapbarExternal.getChannelName());
				if (value != null && value.toString().trim().length() > 0) {
					return value.toString().trim();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return DEFAULT_CHANNEL;
	}
}
