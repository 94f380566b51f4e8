// Stand-in for the outside search SDK: the callback of every searcher.
package com.ellaza.android.search;

/**
 * Receives a search result. code tells the kind of result (1 keyword POIs, 2 nearby POIs by
 * keyword, 4 nearby POIs by category, 3 one POI, 101 bus lines, 103 stations, 201 inverse
 * geocoding, 237 provinces, 240 category tree, 241 alphabetical cities, 242 cities by keyword);
 * status is 200 when the search ran (404 for an inverse geocoding that found no place).
 * The searchers call it on the thread that started the search, before the search call returns.
 */
public interface SearcherListener {

	void onResult(Object result, int code, int status);
}
