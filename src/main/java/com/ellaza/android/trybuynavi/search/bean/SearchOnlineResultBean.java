/*
 * Same structure as the offline result bean, but for online POI queries. It keeps the request
 * ActPara and an append-only POIObject list, which is read back as a copied array, a single item
 * by index, or a count.
 */
package com.ellaza.android.trybuynavi.search.bean;

import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.trybuynavi.pojo.POIObject;

import java.util.LinkedList;
import java.util.List;

/**
 * @Package com.ellaza.android.trybuynavi.search.bean
 * @FileName SearchOnlineResultBean.java
 * @Description 搜索线上查询数据
 */
public class SearchOnlineResultBean extends SearchBean {

	private ActPara mRequestPara;
	private List<POIObject> mPoiList;

	public SearchOnlineResultBean() {
		this.mPoiList = new LinkedList<POIObject>();
	}

	public void setRequestPara(ActPara para) {
		this.mRequestPara = para;
	}

	public ActPara getRequestPara() {
		return this.mRequestPara;
	}

	public void addPOIItems(List<POIObject> poiList) {
		// A null or empty list leaves the stored results unchanged.
		if (poiList == null || poiList.size() == 0) {
			return;
		}
		this.mPoiList.addAll(poiList);
	}

	public POIObject[] getPOIItems() {
		// toArray fills a new array. Writing into the returned array does not change the stored
		// list.
		return mPoiList.toArray(new POIObject[0]);
	}

	public POIObject getPOIItem(int index) {
		// Bounds are checked first. With 2 items, index 2 returns null rather than raising
		// IndexOutOfBoundsException.
		return (index >= 0 && index < getPOIItemsCount()) ? mPoiList.get(index)
				: null;
	}

	public int getPOIItemsCount() {
		return this.mPoiList.size();
	}

	public void clearPOIItems() {
		this.mPoiList.clear();
	}

}
