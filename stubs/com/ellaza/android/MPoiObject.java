// Stand-in for the navigation engine's POI type (a named point, x = lon*1e5, y = lat*1e5).
package com.ellaza.android;

import android.graphics.Point;

public class MPoiObject {

	private int lon;
	private int lat;
	private String name = "";
	private String regionName = "";

	public MPoiObject() {
	}

	public int getLon() {
		return lon;
	}

	public void setLon(int lon) {
		this.lon = lon;
	}

	public int getLat() {
		return lat;
	}

	public void setLat(int lat) {
		this.lat = lat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public Point getPoint() {
		return new Point(getLon(), getLat());
	}

	/** The point a route should reach; a plain POI is reached at its own point. */
	public Point getNaviPoint() {
		return getPoint();
	}
}
