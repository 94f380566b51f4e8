// Stand-in for the outside search SDK: the bus station and bus line searcher.
package com.ellaza.android.search.bus;

import com.ellaza.android.search.SearcherListener;

public interface BusSearcher {

	void setOnResultListener(SearcherListener listener);

	/** Stations whose name holds key: code 103, a POISearchResult (first page of 10). */
	void searchStationByKeyword(String city, String key);

	/** Lines whose name holds key: code 101, a List of BusLineObject. */
	void searchLineByKeyword(String city, String key);

	/** The line named lineName with its stops: code 101, a BusLineObject (null if not found). */
	void searchLineDetailByLine(String lineName, String city, int arg0, int arg1);

	/** The lines that stop at stationName: code 101, a List of BusLineObject. */
	void searchLineByStation(String city, String stationName);
}
