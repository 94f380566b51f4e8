/*
 * Shared constants for the search module: Bundle keys under which a search request carries its
 * type, city, keyword, coordinates and gas-price flag, plus a history limit, a gas-station
 * category code and unit suffixes for formatting traffic sizes.
 */
package com.ellaza.android.trybuynavi.search.module.constants;

public class SearchConstants {
	
	/**
	 * 搜索的类型
	 */
	public static final String SEARCH_TYPE ="search_type";
	
	
	/**
	 * 自定义搜索list页面确认使用模块的字符串,用来处理搜索必须使用搜索模块的情况
	 */
	public static final String NEED_CHANGE_SEARCH_TYPE ="search_need_changetype";
	
	/**
	 * 自定义搜索历史记录数量
	 */
	public static final int MOST_HISTORY_DATANUMBER =30; 
	/**
	 * 搜索List页面的标题
	 */
	public static final String TITLE_NAME= "title_name";
	
	/**
	 * 加油站的种类名称常量
	 */
	public static final String GAS_STATION = "150";
	
	/**
	 * 获取附近加油站的类型标志常量
	 */
	public static final String POI_LABEL= "poi_label";
	
	public static final String TYPE = "type";
	public static final String CITY = "city";
	public static final String KEY = "key";
	public static final String LATITUDE = "latitude";
	public static final String LONTITUDE = "lontitude";
	/**
	 * The search view stores 1 under this key when the keyword contains a refuel term and 0
	 * otherwise.
	 */
	public static final String SEARCH_GASPOI_PRICE = "sort";
	public static final String POI_TYPE_CODE = "poi_type_code";
	public static final String POI_TYPE_NAME = "poi_type_name";
	public static final String IS_FIRST = "isfirst";
	
	//netflow 计算使用的单位常量
	public static final String USER_NETFLOW_UNIT_B = " b";
	public static final String USER_NETFLOW_UNIT_K = " K";
	public static final String USER_NETFLOW_UNIT_M = " MB";
	public static final String USER_NETFLOW_UNIT_G = " G";
	public static final String USER_NETFLOW_INIT = "0 b";
	
	
	
}
