package com.ellaza.android.trybuynavi.search.bean;

import java.util.Date;

/**
 * @Package com.ellaza.android.trybuynavi.search.bean
 * @FileName SearchHistoryItem.java
 * @Description 搜索的历史查询类
 */
public class SearchHistoryItem {

	private String mKey;
	/**
	 * Starts at 0 and only changes through setTimer; nothing in this class increments it.
	 */
	private int mTimer;
	private Date mDate;
	private String mCity;

	public SearchHistoryItem() {
		// Defaults to the construction time, so getLastEditDate is non-null unless setLastEditDate
		// is given null.
		this.mDate = new Date();
	}

	/**
	 * <b>功能：</b>设置查询关键字
	 * 
	 * @param key
	 *            查询关键字
	 */
	public void setKey(String key) {
		this.mKey = key;
	}

	/**
	 * <b>功能：</b>获取查询关键字
	 * 
	 * @return 查询关键字
	 */
	public String getKey() {
		return this.mKey;
	}

	/**
	 * <b>功能：</b>设置查询的城市
	 * 
	 * @param city
	 *            查询的城市
	 */
	public void setCity(String city) {
		this.mCity = city;
	}

	/**
	 * <b>功能：</b>获取查询的城市
	 * 
	 * @return 查询的城市
	 */
	public String getCity() {
		return this.mCity;
	}
	
	/**
	 * <b>功能：</b>设置查询次数
	 * 
	 * @param timer 查询次数
	 */
	public void setTimer(int timer) {
		this.mTimer = timer;
	}

	/**
	 * <b>功能：</b>获取查询的次数
	 * 
	 * @return 查询次数
	 */
	public int getTimer() {
		return this.mTimer;
	}
	
	/**
	 * <b>功能：</b>设置最后编辑时间
	 * @param date 编辑时间
	 */
	public void setLastEditDate(Date date) {
		this.mDate = date;
	}

	/**
	 * <b>功能：</b>获取最后编辑时间
	 * 
	 * @return 编辑时间
	 */
	public Date getLastEditDate() {
		return this.mDate;
	}

}
