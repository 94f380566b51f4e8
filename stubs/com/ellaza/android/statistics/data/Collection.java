// Stand-in for the maker's analytics collection facade: the same channel as CollHardInfo.
package com.ellaza.android.statistics.data;

import android.content.Context;

public class Collection {

	public static String getChannel(Context context) {
		return CollHardInfo.getChannel(context);
	}
}
