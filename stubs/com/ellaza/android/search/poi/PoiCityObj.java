// Stand-in for the outside search SDK: a province or city of the administrative list.
package com.ellaza.android.search.poi;

import android.graphics.Point;

public class PoiCityObj {

	private final String name;
	private final int cityCode;
	private final String first;
	private final Point point;
	private final boolean specialAdmin;

	/** point: the centre, x = lon and y = lat in degrees x 100000. */
	public PoiCityObj(String name, int cityCode, String first, Point point, boolean specialAdmin) {
		this.name = name;
		this.cityCode = cityCode;
		this.first = first;
		this.point = point;
		this.specialAdmin = specialAdmin;
	}

	public String getName() {
		return name;
	}

	public int getCityCode() {
		return cityCode;
	}

	/** The upper-case first letter of the name's pinyin ("" when the data has none). */
	public String getFirst() {
		return first;
	}

	public Point getPoint() {
		return point;
	}

	/** True for a city directly under the state, listed among the provinces. */
	public boolean isSpecialAdmin() {
		return specialAdmin;
	}
}
