package com.ellaza.android.trybuynavi.search.bean;

import com.ellaza.android.trybuynavi.pojo.POIObject;

import java.util.LinkedList;
import java.util.List;

/**
 * @Package com.ellaza.android.trybuynavi.search.bean
 * @FileName SearchConditionBean.java
 * @Description 查询条件数据缓存
 */

public class SearchConditionBean extends SearchBean {

	/**
	 * Values meant for setType. setType stores any int without checking it against these.
	 */
	public static final int KEYWORD_TYPE = 1001;
	public static final int FIRSTLETTER_TYPE = 1002;

	private int mType;
	private String mFirstLetter;
	private String mKeyword;
	private String mCity;
	/**
	 * poi结果列表
	 */
	private List<POIObject> mPoiList;
	/**
	 * 历史查询列表
	 */
	private List<SearchHistoryItem> mHistoryList;

	/**
	 * 查询条件类
	 */
	public SearchConditionBean() {
		// Defaults are a keyword search in 北京市. getKey and getFirstLetter return these literal
		// strings, never null, until a setter replaces them.
		this.mType = KEYWORD_TYPE;
		this.mCity = "北京市";
		this.mKeyword = "关键字";
		this.mFirstLetter = "首字母";

		this.mPoiList = new LinkedList<POIObject>();
		this.mHistoryList = new LinkedList<SearchHistoryItem>();
	}

	/**
	 * <b>功能：</b>设置查询类型
	 * 
	 * @param type
	 *            查询类型
	 */
	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * <b>功能：</b>获取查询类型
	 * 
	 * @return 查询类型
	 */
	public int getType() {
		return this.mType;
	}

	/**
	 * <b>功能：</b>设置查询城市
	 * 
	 * @param city
	 *            查询城市
	 */
	public void setCity(String city) {
		this.mCity = city;
	}

	/**
	 * <b>功能：</b>获取查询城市
	 * 
	 * @return 查询城市
	 */
	public String getCity() {
		return this.mCity;
	}

	/**
	 * <b>功能：</b>设置查询关键词
	 * 
	 * @param key
	 *            查询关键词
	 */
	public void setKey(String key) {
		this.mKeyword = key;
	}

	/**
	 * <b>功能：</b>获取查询关键词
	 * 
	 * @return 查询关键词
	 */
	public String getKey() {
		return this.mKeyword;
	}

	/**
	 * <b>功能：</b>设置首字母查询
	 * 
	 * @param firstLetter
	 *            首字母
	 */
	public void setFirstLetter(String firstLetter) {
		this.mFirstLetter = firstLetter;
	}

	/**
	 * <b>功能：</b>获取首字母查询
	 * 
	 * @return 首字母
	 */
	public String getFirstLetter() {
		return this.mFirstLetter;
	}

	/**
	 * <b>功能：</b>增加poi数据
	 * 
	 * @param poiList
	 *            poi数据
	 */
	public void addPOIItems(List<POIObject> poiList) {
		// Null or empty input is ignored. Otherwise items are appended after the existing ones,
		// duplicates included, and they accumulate across calls until clearPOIItems.
		if (poiList == null || poiList.size() == 0) {
			return;
		}
		this.mPoiList.addAll(poiList);
	}

	/**
	 * <b>功能：</b>获取所有的poi数据
	 * 
	 * @return 所有poi数据
	 * @see #getPOIItem
	 */
	public POIObject[] getPOIItems() {
		// Returns a new array each call, so later changes to the list do not reach an array
		// already handed out.
		return mPoiList.toArray(new POIObject[0]);
	}

	/**
	 * <b>功能：</b>获取指定索引的poi数据
	 * 
	 * @param index
	 *            索引
	 * @return poi数据
	 * @see #getPOIItems
	 */
	public POIObject getPOIItem(int index) {
		// An out-of-range index gives null rather than throwing. LinkedList.get walks the list, so
		// indexing through every item is quadratic; getPOIItems is cheaper for a full pass.
		return (index >= 0 && index < getPOIItemsCount()) ? mPoiList.get(index)
				: null;
	}

	/**
	 * <b>功能：</b>获取poi数据的为数
	 * 
	 * @return poi数据数量
	 */
	public int getPOIItemsCount() {
		return this.mPoiList.size();
	}

	/**
	 * <b>功能：</b>清空poi数据
	 */
	public void clearPOIItems() {
		this.mPoiList.clear();
	}

	/**
	 * <b>功能：</b>增加历史查询
	 * 
	 * @param historyList
	 *            历史查询
	 */
	public void addHistoryItems(List<SearchHistoryItem> historyList) {
		// Same rule as addPOIItems: null or empty is ignored, and order and duplicates are kept.
		if (historyList == null || historyList.size() == 0) {
			return;
		}
		for (int i = 0, size = historyList.size(); i < size; i++) {
			this.mHistoryList.add(historyList.get(i));
		}
	}

	/**
	 * <b>功能：</b>获取所有的历史查询
	 * 
	 * @return 所有历史查询
	 * @see #getHistoryItem
	 */
	public SearchHistoryItem[] getHistoryItems() {
		return mHistoryList.toArray(new SearchHistoryItem[0]);
	}

	/**
	 * <b>功能：</b>获取指定索引的历史查询
	 * 
	 * @param index
	 *            索引
	 * @return 历史查询
	 * @see #getHistoryItems
	 */
	public SearchHistoryItem getHistoryItem(int index) {
		// Returns null for an out-of-range index rather than throwing.
		return (index >= 0 && index < getHistoryCount()) ? mHistoryList
				.get(index) : null;
	}

	/**
	 * <b>功能：</b>获取历史查询的数量
	 * 
	 * @return 历史查询数量
	 */
	public int getHistoryCount() {
		return this.mHistoryList.size();
	}

	/**
	 * <b>功能：</b>清空历史查询
	 */
	public void clearHistoryItems() {
		this.mHistoryList.clear();
	}
}
