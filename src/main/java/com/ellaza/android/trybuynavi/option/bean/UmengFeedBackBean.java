/*
 * Holds the feedback details that are sent to the server as one flat record of strings: the
 * feedback type, the current and located city, location details, a POI's city, coordinate, name,
 * address and phone, and a route's start and end points and type. Every field starts as an empty
 * string rather than null, and each one is reached only through a plain getter and setter pair.
 * The class does no checking or formatting of its own, so callers must fill in the fields that
 * match the chosen fbType.
 */
package com.ellaza.android.trybuynavi.option.bean;

/*
 * 传入后台数据的bean
 */

public class UmengFeedBackBean {
	
	/**
	 * Fixed strings for fbType to take; setFbType accepts any string and does not check it against
	 * these.
	 */
	public static  final String fbType_feedBack = "意见反馈";
	public static  final String fbType_Poi = "poi";
	public static  final String fbType_MyLoc = "我的位置";
	public static  final String fbType_Route = "路线";
	public static  final String fbType_busline = "公交线路";
	
	/**
	 * Empty-string defaults mean that any field a caller never sets reads back as "" instead of
	 * null, so a reader can append or compare it without a null check.
	 */
	private String fbType = "";
	private String currentCity = "";
	private String locCity = "";
	private String locType = "";
	/**
	 * Coordinates are kept as preformatted strings, so the caller decides their text layout;
	 * nothing here parses or validates them.
	 */
	private String locCoordinate = "";
	private String poiCity = "";
	private String poiCoordinate = "";
	private String poiName = "";
	private String poiAddr = "";
	private String poiPhone = "";
	/**
	 * The routeSP and routeEP groups mirror each other field for field (city, name, coordinate);
	 * routeType belongs to the route as a whole.
	 */
	private String routeSPCity = "";
	private String routeSPName = "";
	private String routeSPCoordinate = "";
	private String routeEPCity = "";
	private String routeEPName = "";
	private String routeEPCoordinate = "";
	private String routeType = "";
	
	public String getFbType() {
		return fbType;
	}
	public void setFbType(String fbType) {
		this.fbType = fbType;
	}
	public String getCurrentCity() {
		return currentCity;
	}
	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	public String getLocCity() {
		return locCity;
	}
	public void setLocCity(String locCity) {
		this.locCity = locCity;
	}
	public String getLocType() {
		return locType;
	}
	public void setLocType(String locType) {
		this.locType = locType;
	}
	public String getLocCoordinate() {
		return locCoordinate;
	}
	public void setLocCoordinate(String locCoordinate) {
		this.locCoordinate = locCoordinate;
	}
	public String getPoiCity() {
		return poiCity;
	}
	public void setPoiCity(String poiCity) {
		this.poiCity = poiCity;
	}
	public String getPoiCoordinate() {
		return poiCoordinate;
	}
	public void setPoiCoordinate(String poiCoordinate) {
		this.poiCoordinate = poiCoordinate;
	}
	public String getPoiName() {
		return poiName;
	}
	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}
	public String getPoiAddr() {
		return poiAddr;
	}
	public void setPoiAddr(String poiAddr) {
		this.poiAddr = poiAddr;
	}
	public String getPoiPhone() {
		return poiPhone;
	}
	public void setPoiPhone(String poiPhone) {
		this.poiPhone = poiPhone;
	}
	public String getRouteSPCity() {
		return routeSPCity;
	}
	public void setRouteSPCity(String routeSPCity) {
		this.routeSPCity = routeSPCity;
	}
	public String getRouteSPName() {
		return routeSPName;
	}
	public void setRouteSPName(String routeSPName) {
		this.routeSPName = routeSPName;
	}
	public String getRouteSPCoordinate() {
		return routeSPCoordinate;
	}
	public void setRouteSPCoordinate(String routeSPCoordinate) {
		this.routeSPCoordinate = routeSPCoordinate;
	}
	public String getRouteEPCity() {
		return routeEPCity;
	}
	public void setRouteEPCity(String routeEPCity) {
		this.routeEPCity = routeEPCity;
	}
	public String getRouteEPName() {
		return routeEPName;
	}
	public void setRouteEPName(String routeEPName) {
		this.routeEPName = routeEPName;
	}
	public String getRouteEPCoordinate() {
		return routeEPCoordinate;
	}
	public void setRouteEPCoordinate(String routeEPCoordinate) {
		this.routeEPCoordinate = routeEPCoordinate;
	}
	public String getRouteType() {
		return routeType;
	}
	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}
	
	
}
