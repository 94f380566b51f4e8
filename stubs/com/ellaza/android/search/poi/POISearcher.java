// Stand-in for the outside search SDK: the POI, city, category and inverse-geocoding searcher.
package com.ellaza.android.search.poi;

import android.graphics.Point;

import com.ellaza.android.search.SearcherListener;

/**
 * Coordinates are degrees x 100000. sort "0" is by distance, "1" by price (the data has no
 * prices, so that is by distance too); page is the 1-based page number as text. The trailing
 * boolean of the searches is not used.
 */
public interface POISearcher {

	void setOnResultListener(SearcherListener listener);

	/** POIs of the city matching key (name, then category, then address): code 1. */
	void searchPoiByKeyword(String key, String city, int lat, int lon, String sort, String page, boolean flag);

	/** POIs matching key, nearest first: code 2. */
	void searchNearPoiByKeyword(String key, String city, int lat, int lon, String sort, String page, boolean flag);

	/** POIs of the category typeCode or its sub-categories, nearest first: code 4. */
	void searchNearPoiByType(String typeCode, String city, int lat, int lon, String sort, String page, boolean flag);

	/** The POI named label nearest to the point: code 3, a POIObject or null. */
	void searchPoiByLabel(String label, String city, int lat, int lon, boolean flag);

	/** The next page of the last code 1, 2 or 4 search. */
	void searchPoiByKeywordNextPage(boolean offline);

	/** The previous page of the last code 1, 2 or 4 search. */
	void searchPoiByKeywordPreviousPage(boolean offline);

	/** The POI with this id: code 3, a POIObject or null. */
	void searchPoiById(String nid, String city, boolean flag);

	/** The category tree: code 240, a List of InfoTypeObject. */
	void searchNearTypeList();

	/** The provinces and the cities directly under the state: code 237, a List of PoiCityObj. */
	void searchCityList();

	/** All cities sorted by pinyin: code 241, a List of PoiCityObj. */
	void searchAlphabetCityList();

	/** The cities whose name holds keyword or whose pinyin starts with it: code 242. */
	void searchCityID(String keyword);

	/** The nearest POI to point (x = lon, y = lat): code 201, an InverseGeocodeObject or null. */
	void getInverseGeocoding(Point point, boolean flag);

	/** Key 3 sets the most results a search keeps; other keys are ignored. */
	void setParams(int key, int value);

	void cancel();
}
