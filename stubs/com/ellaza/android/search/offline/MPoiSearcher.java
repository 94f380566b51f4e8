// Stand-in for the outside search SDK: opens the offline search data and answers its lists.
package com.ellaza.android.search.offline;

import android.content.Context;
import android.view.Display;

import com.ellaza.android.search.poi.InfoTypeObject;
import com.ellaza.android.search.poi.PoiCityObj;

import java.util.ArrayList;
import java.util.List;

public class MPoiSearcher {

	/**
	 * Sets the data root (the search files are in its folder "search/", see SearchData), the page
	 * size and the most results a search keeps. The context, key, display and flag are not used.
	 */
	public static void initSearchPath(String dataPath, Context context, String key, Display display,
			boolean flag, int pageSize, int maxResults) {
		SearchData.setPath(dataPath);
		if (pageSize > 0) {
			SearchData.pageSize = pageSize;
		}
		if (maxResults > 0) {
			SearchData.maxResults = maxResults;
		}
	}

	/** The cities (level C) of the province with this code, in file order. */
	public static List<PoiCityObj> getCityList(int provinceCode) {
		List<PoiCityObj> list = new ArrayList<PoiCityObj>();
		for (SearchData.City c : SearchData.cities()) {
			if ("C".equals(c.level) && c.province == provinceCode) {
				list.add(SearchData.cityObj(c));
			}
		}
		return list;
	}

	/** The city or province with this code, or null when the data has none. */
	public static PoiCityObj getCityDetail(int cityCode) {
		SearchData.City c = SearchData.city(cityCode);
		return c == null ? null : SearchData.cityObj(c);
	}

	/** The hot categories: the top-level groups of types.txt, in file order (no sub-categories). */
	public static List<InfoTypeObject> getNaviTypeHot() {
		List<InfoTypeObject> list = new ArrayList<InfoTypeObject>();
		for (SearchData.Type t : SearchData.types()) {
			if (t.parent.length() == 0) {
				list.add(new InfoTypeObject(t.code, t.name));
			}
		}
		return list;
	}
}
