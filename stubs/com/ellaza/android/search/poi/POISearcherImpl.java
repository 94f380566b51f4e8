// Stand-in for the outside search SDK: searches the POIs, cities and categories of the data files.
package com.ellaza.android.search.poi;

import android.content.Context;
import android.graphics.Point;

import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.bus.BusSearcherImpl;
import com.ellaza.android.search.geocode.InverseGeocodeObject;
import com.ellaza.android.search.offline.SearchData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches SearchData (see there for the files). Online and offline searches read the same data;
 * SearchManager.OFFLINE only sets POISearchResult.isOffline(), and an online keyword search lists
 * first the matching bus station (isStation) and a "公交线路" row named by the key when bus lines
 * match. Each search calls the listener once, on the calling thread, before it returns; the third
 * argument is 200 (404 for an inverse geocoding that found nothing). The hits of the last code 1,
 * 2 or 4 search are kept for its next and previous pages, whichever searcher asks.
 */
public class POISearcherImpl implements POISearcher {

	private static List<POIObject> sLastHits;
	private static int sLastCode = 1;
	private static int sLastPage = 1;

	private SearcherListener mListener;

	public POISearcherImpl(Context context) {
	}

	@Override
	public void setOnResultListener(SearcherListener listener) {
		mListener = listener;
	}

	@Override
	public void searchPoiByKeyword(String key, String city, int lat, int lon, String sort, String page,
			boolean flag) {
		List<SearchData.Poi> hits = new ArrayList<SearchData.Poi>();
		for (SearchData.Poi p : SearchData.pois()) {
			if (SearchData.inCity(p.city, city) && match(p, key) >= 0) {
				hits.add(p);
			}
		}
		final String k = key;
		List<POIObject> list = sorted(hits, lat, lon, new Comparator<SearchData.Poi>() {
			@Override
			public int compare(SearchData.Poi a, SearchData.Poi b) {
				return match(a, k) - match(b, k);
			}
		});
		if (!SearchManager.OFFLINE) {
			list.addAll(0, busRows(key, city));
		}
		startPaging(list, 1, page);
	}

	@Override
	public void searchNearPoiByKeyword(String key, String city, int lat, int lon, String sort, String page,
			boolean flag) {
		List<SearchData.Poi> hits = new ArrayList<SearchData.Poi>();
		for (SearchData.Poi p : SearchData.pois()) {
			if (match(p, key) >= 0) {
				hits.add(p);
			}
		}
		startPaging(sorted(hits, lat, lon, null), 2, page);
	}

	@Override
	public void searchNearPoiByType(String typeCode, String city, int lat, int lon, String sort, String page,
			boolean flag) {
		List<SearchData.Poi> hits = new ArrayList<SearchData.Poi>();
		for (SearchData.Poi p : SearchData.pois()) {
			if (typeCode != null && isOfType(p.type, typeCode)) {
				hits.add(p);
			}
		}
		startPaging(sorted(hits, lat, lon, null), 4, page);
	}

	@Override
	public void searchPoiByLabel(String label, String city, int lat, int lon, boolean flag) {
		List<SearchData.Poi> hits = new ArrayList<SearchData.Poi>();
		for (SearchData.Poi p : SearchData.pois()) {
			if (label != null && p.name.equals(label.trim()) && SearchData.inCity(p.city, city)) {
				hits.add(p);
			}
		}
		List<POIObject> list = sorted(hits, lat, lon, null);
		deliver(list.isEmpty() ? null : list.get(0), 3, 200);
	}

	@Override
	public void searchPoiByKeywordNextPage(boolean offline) {
		page(sLastPage + 1, offline);
	}

	@Override
	public void searchPoiByKeywordPreviousPage(boolean offline) {
		page(sLastPage - 1, offline);
	}

	@Override
	public void searchPoiById(String nid, String city, boolean flag) {
		POIObject found = null;
		for (SearchData.Poi p : SearchData.pois()) {
			if (p.id.equals(nid)) {
				found = toObject(p, p.lon, p.lat);
				break;
			}
		}
		deliver(found, 3, 200);
	}

	@Override
	public void searchNearTypeList() {
		deliver(children(""), 240, 200);
	}

	@Override
	public void searchCityList() {
		List<PoiCityObj> list = new ArrayList<PoiCityObj>();
		for (SearchData.City c : SearchData.cities()) {
			if ("P".equals(c.level) || "M".equals(c.level)) {
				list.add(SearchData.cityObj(c));
			}
		}
		deliver(list, 237, 200);
	}

	@Override
	public void searchAlphabetCityList() {
		List<SearchData.City> cities = new ArrayList<SearchData.City>();
		for (SearchData.City c : SearchData.cities()) {
			if (!"P".equals(c.level)) {
				cities.add(c);
			}
		}
		Collections.sort(cities, new Comparator<SearchData.City>() {
			@Override
			public int compare(SearchData.City a, SearchData.City b) {
				return a.pinyin.compareToIgnoreCase(b.pinyin);
			}
		});
		List<PoiCityObj> list = new ArrayList<PoiCityObj>();
		for (SearchData.City c : cities) {
			list.add(SearchData.cityObj(c));
		}
		deliver(list, 241, 200);
	}

	@Override
	public void searchCityID(String keyword) {
		List<PoiCityObj> list = new ArrayList<PoiCityObj>();
		String k = keyword == null ? "" : keyword.trim();
		for (SearchData.City c : SearchData.cities()) {
			if (k.length() > 0 && !"P".equals(c.level)
					&& (c.name.contains(k) || c.pinyin.toLowerCase().startsWith(k.toLowerCase()))) {
				list.add(SearchData.cityObj(c));
			}
		}
		deliver(list, 242, 200);
	}

	@Override
	public void getInverseGeocoding(Point point, boolean flag) {
		SearchData.Poi nearest = null;
		int best = Integer.MAX_VALUE;
		for (SearchData.Poi p : SearchData.pois()) {
			int d = SearchData.distance(point.x, point.y, p.lon, p.lat);
			if (d < best) {
				best = d;
				nearest = p;
			}
		}
		if (nearest == null) {
			deliver(null, 201, 404);
			return;
		}
		String province = "";
		SearchData.City city = SearchData.city(nearest.city);
		if (city != null) {
			SearchData.City prov = "C".equals(city.level) ? SearchData.city(city.province) : city;
			province = prov == null ? "" : prov.name;
		}
		deliver(new InverseGeocodeObject(nearest.name, nearest.address, nearest.city, province,
				SearchData.direction(nearest.lon, nearest.lat, point.x, point.y), best, nearest.lon,
				nearest.lat), 201, 200);
	}

	@Override
	public void setParams(int key, int value) {
		if (key == 3 && value > 0) {
			SearchData.maxResults = value;
		}
	}

	/** Searches end before they return, so nothing is ever pending. */
	@Override
	public void cancel() {
	}

	private void deliver(Object result, int code, int status) {
		if (mListener != null) {
			mListener.onResult(result, code, status);
		}
	}

	private void startPaging(List<POIObject> hits, int code, String page) {
		synchronized (POISearcherImpl.class) {
			sLastHits = hits;
			sLastCode = code;
		}
		int index = 1;
		try {
			index = Integer.parseInt(page.trim());
		} catch (RuntimeException e) {
			// not a number: the first page
		}
		page(index, SearchManager.OFFLINE);
	}

	/** Delivers page index (kept within the pages there are) of the last search. */
	private void page(int index, boolean offline) {
		List<POIObject> hits;
		int code;
		int current = 1;
		int size = SearchData.pageSize;
		synchronized (POISearcherImpl.class) {
			hits = sLastHits;
			code = sLastCode;
			if (hits != null) {
				int pages = Math.max(1, (hits.size() + size - 1) / size);
				current = sLastPage = Math.max(1, Math.min(pages, index));
			}
		}
		if (hits == null) {
			deliver(null, code, 200);
			return;
		}
		int from = Math.min(hits.size(), (current - 1) * size);
		List<POIObject> list = new ArrayList<POIObject>(hits.subList(from, Math.min(hits.size(), from + size)));
		deliver(new POISearchResult(list, size, current, hits.size(), offline), code, 200);
	}

	/**
	 * The hits as POIObjects measured from (lon, lat), ordered by first (when given) and then by
	 * distance, at most SearchData.maxResults of them.
	 */
	private static List<POIObject> sorted(List<SearchData.Poi> hits, final int lat, final int lon,
			final Comparator<SearchData.Poi> first) {
		Collections.sort(hits, new Comparator<SearchData.Poi>() {
			@Override
			public int compare(SearchData.Poi a, SearchData.Poi b) {
				int c = first == null ? 0 : first.compare(a, b);
				return c != 0 ? c : Integer.compare(SearchData.distance(lon, lat, a.lon, a.lat),
						SearchData.distance(lon, lat, b.lon, b.lat));
			}
		});
		List<POIObject> list = new ArrayList<POIObject>();
		for (int i = 0; i < hits.size() && i < SearchData.maxResults; i++) {
			list.add(toObject(hits.get(i), lon, lat));
		}
		return list;
	}

	private static POIObject toObject(SearchData.Poi p, int fromLon, int fromLat) {
		SearchData.Type type = SearchData.type(p.type);
		return new POIObject(p.id, p.name, p.address, p.phone, type == null ? "" : type.name,
				p.city, p.lon, p.lat, SearchData.distance(fromLon, fromLat, p.lon, p.lat),
				SearchData.direction(fromLon, fromLat, p.lon, p.lat), false, SearchManager.OFFLINE);
	}

	/**
	 * How p matches key: 0 by its name, 1 by the name of its category or a parent category, 2 by
	 * its address (ignoring case); -1 for no match or a blank key.
	 */
	private static int match(SearchData.Poi p, String key) {
		if (key == null || key.trim().length() == 0) {
			return -1;
		}
		String k = key.trim().toLowerCase();
		if (p.name.toLowerCase().contains(k)) {
			return 0;
		}
		SearchData.Type t = SearchData.type(p.type);
		for (int depth = 0; t != null && depth < 10; depth++) {
			if (t.name.toLowerCase().contains(k)) {
				return 1;
			}
			t = SearchData.type(t.parent);
		}
		return p.address.toLowerCase().contains(k) ? 2 : -1;
	}

	/** True when type is code or one of its sub-categories. */
	private static boolean isOfType(String type, String code) {
		for (int depth = 0; type != null && type.length() > 0 && depth < 10; depth++) {
			if (type.equals(code)) {
				return true;
			}
			SearchData.Type t = SearchData.type(type);
			type = t == null ? null : t.parent;
		}
		return false;
	}

	/** The categories under parent, each with its own sub-categories. */
	private static List<InfoTypeObject> children(String parent) {
		List<InfoTypeObject> list = new ArrayList<InfoTypeObject>();
		for (SearchData.Type t : SearchData.types()) {
			if (t.parent.equals(parent) && !t.code.equals(parent)) {
				InfoTypeObject node = new InfoTypeObject(t.code, t.name);
				node.getChildren().addAll(children(t.code));
				list.add(node);
			}
		}
		return list;
	}

	/** The leading rows of an online keyword search: the first matching station, then a bus-line row. */
	private static List<POIObject> busRows(String key, String city) {
		final List<POIObject> rows = new ArrayList<POIObject>();
		if (key == null || key.trim().length() == 0) {
			return rows;
		}
		BusSearcherImpl bus = new BusSearcherImpl(null);
		bus.setOnResultListener(new SearcherListener() {
			@Override
			public void onResult(Object result, int code, int status) {
				List<POIObject> stations = ((POISearchResult) result).getList();
				if (!stations.isEmpty()) {
					rows.add(stations.get(0));
				}
			}
		});
		bus.searchStationByKeyword(city, key);
		for (SearchData.Line line : SearchData.lines()) {
			if (SearchData.inCity(line.city, city) && line.name.contains(key.trim()) && !line.stops.isEmpty()) {
				SearchData.Stop stop = line.stops.get(0);
				rows.add(new POIObject("", key.trim(), line.name, "", "公交线路", line.city, stop.lon,
						stop.lat, 0, "", false, SearchManager.OFFLINE));
				break;
			}
		}
		return rows;
	}
}
