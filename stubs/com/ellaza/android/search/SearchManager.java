// Stand-in for the outside search SDK: the shared search mode and the release of its data.
package com.ellaza.android.search;

import com.ellaza.android.search.offline.SearchData;

public class SearchManager {

	/**
	 * Mode of the next search: true reports its results as offline, false as online. Both modes
	 * read the same data files.
	 */
	public static boolean OFFLINE = true;

	/**
	 * Frees the loaded search data; the next search reads the files again.
	 */
	public static void clean() {
		SearchData.clear();
	}
}
