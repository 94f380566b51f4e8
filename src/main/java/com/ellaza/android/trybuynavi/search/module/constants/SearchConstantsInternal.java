/*
 * Bundle keys for the request and paging fields of internal search calls; the search view writes
 * CITY, PAGE_SIZE, PAGE_INDEX and SERIAL into each keyword request.
 */
package com.ellaza.android.trybuynavi.search.module.constants;

public class SearchConstantsInternal {
	public static final String CITY = "city";
	public static final String KEY = "key";
	public static final String PAGE_SIZE = "page_size";
	public static final String PAGE_INDEX = "page_index";
	public static final String PAGE_COUNT = "page_count";
	public static final String TOTAL_COUNT = "total_count";
	public static final String DATA = "data";
	public static final String SERIAL = "serial";
}
