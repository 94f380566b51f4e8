package com.ellaza.android.trybuynavi.util;

import android.graphics.Point;

import com.ellaza.android.MPoiObject;
import com.ellaza.android.search.geocode.InverseGeocodeObject;
import com.ellaza.android.trybuynavi.pojo.POIObject;

/**
 * Turns the POIs of the search SDK, of reverse geocoding and of the navigation engine into the
 * app's POIObject.
 */
public class PoiTransferUtil {

	/**
	 * src as an app POI; a search result keeps the offline mark it was found with.
	 */
	public static POIObject transferPOI(Object src) {
		if (src instanceof com.ellaza.android.search.poi.POIObject) {
			com.ellaza.android.search.poi.POIObject poi = (com.ellaza.android.search.poi.POIObject) src;
			return fromSearch(poi, poi.isOffline());
		}
		return transferPOI(src, false);
	}

	/**
	 * src as an app POI (null for null or an unknown type). isOffline marks a search result as
	 * coming from the offline data.
	 */
	public static POIObject transferPOI(Object src, boolean isOffline) {
		if (src instanceof POIObject) {
			return (POIObject) src;
		}
		if (src instanceof com.ellaza.android.search.poi.POIObject) {
			return fromSearch((com.ellaza.android.search.poi.POIObject) src, isOffline);
		}
		if (src instanceof InverseGeocodeObject) {
			return fromGeocode((InverseGeocodeObject) src);
		}
		if (src instanceof MPoiObject) {
			return transferToPOI((MPoiObject) src);
		}
		return null;
	}

	/**
	 * A POI of the navigation engine (route start, end and via points) as an app POI.
	 */
	public static POIObject transferToPOI(MPoiObject src) {
		if (src == null) {
			return null;
		}
		if (src instanceof POIObject) {
			return (POIObject) src;
		}
		POIObject tar = new POIObject();
		tar.setName(src.getName());
		tar.setLat(src.getLat());
		tar.setLon(src.getLon());
		tar.setRegionName(src.getRegionName());
		Point navi = src.getNaviPoint();
		if (navi != null) {
			tar.setNaviLon(navi.x);
			tar.setNaviLat(navi.y);
		}
		return tar;
	}

	private static POIObject fromSearch(com.ellaza.android.search.poi.POIObject src,
			boolean isOffline) {
		POIObject tar = new POIObject();
		tar.setName(src.getName());
		tar.setAddress(src.getAddress());
		tar.setPhone(src.getPhone());
		tar.setLat(src.getLat());
		tar.setLon(src.getLon());
		tar.setCity(src.getCity());
		tar.setTypeName(src.getTypeName());
		tar.setLink(src.getLink());
		tar.setNid(src.getNid());
		tar.setDis(src.getDistance());
		tar.setDirection(src.getDirection());
		tar.setStation(src.isStation());
		tar.setOffline(isOffline);
		return tar;
	}

	private static POIObject fromGeocode(InverseGeocodeObject src) {
		POIObject tar = new POIObject();
		tar.setName(src.getPoiName());
		tar.setAddress(src.getPoiAddress());
		tar.setCity(src.getPoiCity());
		tar.setLat(src.getLat());
		tar.setLon(src.getLon());
		tar.setDirection(src.getPoiDirection());
		tar.setDis(src.getDistance());
		return tar;
	}
}
