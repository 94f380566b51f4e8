/*
 * Holds the user's route query: the travel mode, the bus preference, one chosen point each for the
 * start, three via stops and the end, and a separate list of search-side point objects for each
 * slot. A new bean plans by bus with the FAST preference until the setters change them.
 * getPoiArray gathers the chosen points that are set into an array.
 */
package com.ellaza.android.trybuynavi.route.bean;

import com.ellaza.android.trybuynavi.pojo.POIObject;

import java.util.ArrayList;
import java.util.List;

public class RouteBean {
	
	private BusType busType;
	private WayType wayType;
	/**
	 * Chosen points use the pojo POIObject, while the lists below hold
	 * com.ellaza.android.search.poi.POIObject, a different type; a null point means the slot is
	 * empty.
	 */
	POIObject mStartPoi = null;
	/**
	 * Each list starts empty. Its getter returns this same list object, so callers that add to it
	 * change the bean. Its setter replaces the reference, so passing null makes the getter return
	 * null.
	 */
	List<com.ellaza.android.search.poi.POIObject> mStartPoiList = new ArrayList<com.ellaza.android.search.poi.POIObject>();
	POIObject mMidPoi1 = null;
	List<com.ellaza.android.search.poi.POIObject> mMid1PoiList = new ArrayList<com.ellaza.android.search.poi.POIObject>();
	POIObject mMidPoi2 = null;
	List<com.ellaza.android.search.poi.POIObject> mMid2PoiList = new ArrayList<com.ellaza.android.search.poi.POIObject>();
	POIObject mMidPoi3 = null;
	List<com.ellaza.android.search.poi.POIObject> mMid3PoiList = new ArrayList<com.ellaza.android.search.poi.POIObject>();
	POIObject mEndPoi = null;
	List<com.ellaza.android.search.poi.POIObject> mEndPoiList = new ArrayList<com.ellaza.android.search.poi.POIObject>();

	public RouteBean() {
		busType = BusType.FAST;
		wayType = WayType.BUS;
	}

	public BusType getBusType() {
		return busType;
	}

	public void setBusType(BusType busType) {
		this.busType = busType;
	}

	public WayType getWayType() {
		return wayType;
	}

	public void setWayType(WayType wayType) {
		this.wayType = wayType;
	}

	public POIObject getStartPoi() {
		return mStartPoi;
	}

	public List<com.ellaza.android.search.poi.POIObject> getStartPoiList() {
		return mStartPoiList;
	}

	public void setStartPoiList(List<com.ellaza.android.search.poi.POIObject> startPoiList) {
		this.mStartPoiList = startPoiList;
	}

	public List<com.ellaza.android.search.poi.POIObject> getMid1PoiList() {
		return mMid1PoiList;
	}

	public void setMid1PoiList(List<com.ellaza.android.search.poi.POIObject> mid1PoiList) {
		this.mMid1PoiList = mid1PoiList;
	}

	public List<com.ellaza.android.search.poi.POIObject> getMid2PoiList() {
		return mMid2PoiList;
	}

	public void setMid2PoiList(List<com.ellaza.android.search.poi.POIObject> mid2PoiList) {
		this.mMid2PoiList = mid2PoiList;
	}

	public List<com.ellaza.android.search.poi.POIObject> getMid3PoiList() {
		return mMid3PoiList;
	}

	public void setMid3PoiList(List<com.ellaza.android.search.poi.POIObject> mid3PoiList) {
		this.mMid3PoiList = mid3PoiList;
	}

	public List<com.ellaza.android.search.poi.POIObject> getEndPoiList() {
		return mEndPoiList;
	}

	public void setEndPoiList(List<com.ellaza.android.search.poi.POIObject> endPoiList) {
		this.mEndPoiList = endPoiList;
	}

	public POIObject getMidPoi2() {
		return mMidPoi2;
	}

	public void setMidPoi2(POIObject aMidPoi) {
		this.mMidPoi2 = aMidPoi;
	}

	public POIObject getMidPoi3() {
		return mMidPoi3;
	}

	public void setMidPoi3(POIObject aMidPoi) {
		this.mMidPoi3 = aMidPoi;
	}

	public void setStartPoi(POIObject startPoi) {
		this.mStartPoi = startPoi;
	}

	public POIObject getMidPoi1() {
		return mMidPoi1;
	}

	public void setMidPoi1(POIObject midPoi) {
		this.mMidPoi1 = midPoi;
	}

	public POIObject getEndPoi() {
		return mEndPoi;
	}

	public void setEndPoi(POIObject endPoi) {
		this.mEndPoi = endPoi;
	}

	public enum BusType {
		FAST, LAST_CHANGE, LAST_WALK
	}

	public enum WayType {
		BUS, WALK, CAR
	}

	/**
	 * Points go in as start, end, then via points 1 to 3, not in travel order, and unset points
	 * are skipped. With only start and via 2 set, the result is [start, via2] of length 2; with
	 * none set it is an empty array.
	 */
	public POIObject[] getPoiArray() {
		List<POIObject> list = new ArrayList<POIObject>();
		if (mStartPoi != null) {
			list.add(mStartPoi);
		}
		if (mEndPoi != null) {
			list.add(mEndPoi);
		}
		if (mMidPoi1 != null) {
			list.add(mMidPoi1);
		}
		if (mMidPoi2 != null) {
			list.add(mMidPoi2);
		}
		if (mMidPoi3 != null) {
			list.add(mMidPoi3);
		}
		POIObject[] poiArray = new POIObject[list.size()];
		for (int i = 0; i < list.size(); i++) {
			poiArray[i] = list.get(i);
		}
		return poiArray;
	}
}
