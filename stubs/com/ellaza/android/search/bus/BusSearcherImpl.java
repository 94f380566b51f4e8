// Stand-in for the outside search SDK: searches the bus lines of the data files (buslines.txt).
package com.ellaza.android.search.bus;

import android.content.Context;

import com.ellaza.android.location.DataAnalysis;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.offline.SearchData;
import com.ellaza.android.search.poi.POIObject;
import com.ellaza.android.search.poi.POISearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bus searches over SearchData.lines(). Names match when they contain the key; the city matches
 * as in SearchData.inCity. Each search calls the listener once, on the calling thread, before it
 * returns, with status 200.
 */
public class BusSearcherImpl implements BusSearcher {

	private static final int PAGE_SIZE = 10;

	private SearcherListener mListener;

	public BusSearcherImpl(Context context) {
	}

	@Override
	public void setOnResultListener(SearcherListener listener) {
		mListener = listener;
	}

	@Override
	public void searchStationByKeyword(String city, String key) {
		Map<String, POIObject> stations = new LinkedHashMap<String, POIObject>();
		if (key != null && key.trim().length() > 0) {
			for (SearchData.Line line : SearchData.lines()) {
				if (SearchData.inCity(line.city, city)) {
					for (SearchData.Stop stop : line.stops) {
						String id = line.city + "\t" + stop.name;
						if (stop.name.contains(key.trim()) && !stations.containsKey(id)) {
							stations.put(id, station(line.city, stop));
						}
					}
				}
			}
		}
		List<POIObject> all = new ArrayList<POIObject>(stations.values());
		List<POIObject> page = new ArrayList<POIObject>(all.subList(0, Math.min(PAGE_SIZE, all.size())));
		deliver(new POISearchResult(page, PAGE_SIZE, 1, all.size(), SearchManager.OFFLINE), 103);
	}

	@Override
	public void searchLineByKeyword(String city, String key) {
		ArrayList<BusLineObject> lines = new ArrayList<BusLineObject>();
		if (key != null && key.trim().length() > 0) {
			for (SearchData.Line line : SearchData.lines()) {
				if (SearchData.inCity(line.city, city) && line.name.contains(key.trim())) {
					lines.add(listItem(line));
				}
			}
		}
		deliver(lines, 101);
	}

	@Override
	public void searchLineByStation(String city, String stationName) {
		ArrayList<BusLineObject> lines = new ArrayList<BusLineObject>();
		for (SearchData.Line line : SearchData.lines()) {
			if (SearchData.inCity(line.city, city) && stopsAt(line, stationName)) {
				lines.add(listItem(line));
			}
		}
		deliver(lines, 101);
	}

	/**
	 * lineName is a line name, or a detail text that starts with it ("1路;..."). The two ints are
	 * not used.
	 */
	@Override
	public void searchLineDetailByLine(String lineName, String city, int arg0, int arg1) {
		String name = lineName == null ? "" : lineName.split(";")[0].trim();
		BusLineObject found = null;
		for (SearchData.Line line : SearchData.lines()) {
			if (line.name.equals(name) && SearchData.inCity(line.city, city)) {
				found = detail(line);
				break;
			}
		}
		deliver(found, 101);
	}

	private void deliver(Object result, int code) {
		if (mListener != null) {
			mListener.onResult(result, code, 200);
		}
	}

	private static boolean stopsAt(SearchData.Line line, String stationName) {
		for (SearchData.Stop stop : line.stops) {
			if (stop.name.equals(stationName)) {
				return true;
			}
		}
		return false;
	}

	private static BusLineObject listItem(SearchData.Line line) {
		BusLineObject o = new BusLineObject();
		o.setDetail(line.name);
		o.setCity(line.city);
		return o;
	}

	/** The line with its stops, centre and zoom level (the level that shows the stops' extent). */
	private static BusLineObject detail(SearchData.Line line) {
		BusLineObject o = listItem(line);
		if (line.description.length() > 0) {
			o.setDetail(line.name + ";" + line.description);
		}
		StringBuilder turns = new StringBuilder();
		int minLon = Integer.MAX_VALUE, minLat = Integer.MAX_VALUE;
		int maxLon = Integer.MIN_VALUE, maxLat = Integer.MIN_VALUE;
		for (SearchData.Stop stop : line.stops) {
			if (turns.length() > 0) {
				turns.append(';');
			}
			turns.append(stop.name).append('@').append(DataAnalysis.getEncryptNum(stop.lon))
					.append(',').append(DataAnalysis.getEncryptNum(stop.lat));
			minLon = Math.min(minLon, stop.lon);
			maxLon = Math.max(maxLon, stop.lon);
			minLat = Math.min(minLat, stop.lat);
			maxLat = Math.max(maxLat, stop.lat);
		}
		if (line.stops.isEmpty()) {
			return o;
		}
		o.turnDetail = turns.toString();
		o.centerLon = (minLon + maxLon) / 2;
		o.centerLat = (minLat + maxLat) / 2;
		// Zoom level z shows about 360 / 2^z degrees across.
		double span = Math.max(maxLon - minLon, maxLat - minLat) / 100000.0;
		o.level = span <= 0 ? 16 : Math.max(3, Math.min(16, (int) Math.floor(Math.log(360 / span) / Math.log(2))));
		return o;
	}

	/** A station POI; its address lists the lines that stop there. */
	private static POIObject station(String city, SearchData.Stop stop) {
		StringBuilder lines = new StringBuilder();
		for (SearchData.Line line : SearchData.lines()) {
			if (line.city.equals(city) && stopsAt(line, stop.name)) {
				lines.append(lines.length() > 0 ? ";" : "").append(line.name);
			}
		}
		return new POIObject("", stop.name, lines.toString(), "", "公交车站", city, stop.lon,
				stop.lat, 0, "", true, SearchManager.OFFLINE);
	}
}
