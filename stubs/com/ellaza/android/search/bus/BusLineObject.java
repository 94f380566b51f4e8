// Stand-in for the outside search SDK: a bus line of a bus search.
package com.ellaza.android.search.bus;

import java.io.Serializable;

/**
 * In a line list, detail is the line name. After a detail search it is the name followed by the
 * line's description ("1路;05:00-23:00;票价1元"), and turnDetail lists the stops in travel order,
 * "stop@x,y;stop@x,y", x and y being the longitude and latitude (degrees x 100000) encoded with
 * DataAnalysis.getEncryptNum. The centre is that of the stops, level the map zoom that shows them.
 */
public class BusLineObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String detail;
	private String city;
	String turnDetail;
	int centerLat;
	int centerLon;
	int level;

	public BusLineObject() {
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTurnDetail() {
		return turnDetail;
	}

	public int getCenterLat() {
		return centerLat;
	}

	public int getCenterLon() {
		return centerLon;
	}

	public int getLevel() {
		return level;
	}
}
