// Stand-in for the outside search SDK: the place found for a point by inverse geocoding.
package com.ellaza.android.search.geocode;

/**
 * The named place nearest to a point: the POI's name, address, city and coordinates (degrees x
 * 100000), the direction of the point seen from the POI and the distance between them (metres).
 * The data holds no district or road, so area is the city and the road name is empty.
 */
public class InverseGeocodeObject {

	private final String poiName;
	private final String poiAddress;
	private final String city;
	private final String province;
	private final String direction;
	private final int distance;
	private final int lon;
	private final int lat;

	public InverseGeocodeObject(String poiName, String poiAddress, String city, String province,
			String direction, int distance, int lon, int lat) {
		this.poiName = poiName;
		this.poiAddress = poiAddress;
		this.city = city;
		this.province = province;
		this.direction = direction;
		this.distance = distance;
		this.lon = lon;
		this.lat = lat;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getPoiAddress() {
		return poiAddress;
	}

	public String getPoiCity() {
		return city;
	}

	public String getPoiDirection() {
		return direction;
	}

	public String getArea() {
		return city;
	}

	public String getRoadName() {
		return "";
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public int getLat() {
		return lat;
	}

	public int getLon() {
		return lon;
	}

	public int getDistance() {
		return distance;
	}
}
