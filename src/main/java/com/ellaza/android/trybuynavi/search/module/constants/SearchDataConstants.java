/*
 * Keys for reading search results back out of a Bundle, plus an enum naming the kinds of result
 * list; the search view reads DATA as the POI list and RESULT as a status code.
 */
package com.ellaza.android.trybuynavi.search.module.constants;

/**
 * 搜索结果数据相关常量及结果列表类型枚举
 *
 *
 */
public class SearchDataConstants {
   public static enum SCH_RESULT_LIST_TYPE {
	   oneStation,oneBusLine,stationAndBus,totalPoi,gaspricePoi,init_value;
   }
   
   public static final String DATA = "data";
   public static final String PAGE_INDEX = "page_index";
   public static final String PAGE_SIZE = "page_size";
   public static final String TOTAL_COUNT = "total_count";
   public static final  String RESULT = "result";
}
