/*
 * Holds one city's names, its "lat,lon" text and its owning province; setParent links the city and
 * turns that text into lat and lon.
 */
package com.ellaza.android.trybuynavi.city;

import com.ellaza.android.trybuynavi.util.StringOperator;

public class CityItem {
	private String cname; // 名称
	private String strlatlon;
	// 地区别名
	private String abbname;
	private double lat;
	private double lon;
	private ProvinceItem mParent;

	public String getLatLon() {
		return strlatlon;
	}

	public String getName() {
		return cname;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getAliasName() {
		return abbname;
	}

	public ProvinceItem getParent() {
		return mParent;
	}

	public void setParent(ProvinceItem parent) {
		mParent = parent;
		// Only a two-part string is parsed, so "30.5, 114.3" gives lat 30.5 and lon 114.3; a parse
		// error is swallowed, so lat may change while lon does not.
		if (!StringOperator.isNullOrEmptyOrSpace(strlatlon)) {
			String[] items = strlatlon.split(",");
			if (items != null && items.length == 2) {
				try {
					lat = Double.parseDouble(items[0].trim());
					lon = Double.parseDouble(items[1].trim());
				} catch (Exception ex) {

				}
			}
		}
	}
}
