// Stand-in for the outside search SDK: one POI (or bus station) of a search result.
package com.ellaza.android.search.poi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A found place. Coordinates are degrees x 100000; distance (metres) and direction ("东", "西北",
 * ...) are measured from the point of the search; city is the city name of the data files.
 */
public class POIObject {

	private final String nid;
	private final String name;
	private final String address;
	private final String phone;
	private final String typeName;
	private final String city;
	private final int lon;
	private final int lat;
	private final int distance;
	private final String direction;
	private final boolean station;
	private final boolean offline;

	public POIObject(String nid, String name, String address, String phone, String typeName,
			String city, int lon, int lat, int distance, String direction, boolean station,
			boolean offline) {
		this.nid = nid;
		this.name = name;
		this.address = address;
		this.phone = phone;
		this.typeName = typeName;
		this.city = city;
		this.lon = lon;
		this.lat = lat;
		this.distance = distance;
		this.direction = direction;
		this.station = station;
		this.offline = offline;
	}

	public String getNid() {
		return nid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getCity() {
		return city;
	}

	/** The POI's link, "search://poi?nid=...&city=..." (values URL-encoded in UTF-8). */
	public String getLink() {
		try {
			return "search://poi?nid=" + URLEncoder.encode(nid, "UTF-8") + "&city="
					+ URLEncoder.encode(city, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public int getLon() {
		return lon;
	}

	public int getLat() {
		return lat;
	}

	public int getDistance() {
		return distance;
	}

	public String getDirection() {
		return direction;
	}

	/** True for a bus station. */
	public boolean isStation() {
		return station;
	}

	/** True when the search that found it ran in offline mode (SearchManager.OFFLINE). */
	public boolean isOffline() {
		return offline;
	}
}
