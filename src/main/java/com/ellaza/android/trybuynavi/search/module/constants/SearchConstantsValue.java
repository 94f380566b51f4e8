/*
 * Integer codes for search kinds and paging defaults that travel in Bundles; a keyword request
 * from the search view sends SEARCH_TYPE_KEYWORD with page index 1 and page size 10.
 */
package com.ellaza.android.trybuynavi.search.module.constants;

/**
 * 搜索类型及相关定义
 *
 */
public class SearchConstantsValue {
	public static final boolean IS_FIRST = true;
	
	/**
	 * 关键字搜索
	 */
	public static final int SEARCH_TYPE_KEYWORD = 1;
	
	/**
	 *临近关键字搜索
	 */
	public static final int SEARCH_TYPE_NEARY_KEYWORD = 2;
	
	/**
	 *临近分类搜索
	 */
	public static final int SEARCH_TYPE_NEARY_TYPE = 3;
	/**
	 * 主页面结果
	 */
	public static final int SEARCH_TYPE_RESULT_TYPE = 4;
	/**
     * POI数据详细数据查看
     */
	public static final int SEARCH_TYPE_POI_DETAIL_TYPE = 6; 
	
	/**
     * 沿路站点查询
     */
	public static final int SEARCH_TYPE_STATION = 7;
	
	/**
     * 公交线路查询
     */
	public static final int SEARCH_TYPE_BUSLINE = 8;
	
	public static final int SEARCH_ONLINE_GASPOI = 9;
	
	public static final int SEARCH_OFFLINE_GASPOI = 10;
	
	public static final int PAGE_STARTINDEX_DEFAULT = 1;
	
	public static final int PAGE_OFFLINE_SIZE_DEFAULT = 10;
	
	/**
	 * The two page-direction codes follow the search kinds numerically, so 11 and 12 do not
	 * collide with the type codes 1 to 10.
	 */
	public static final int PAGE_NEXT_PAGE = 11;
	
	public static final int PAGE_PREVIOUS_PAGE = 12;

	
	
}
