// Stand-in for the outside search SDK: one page of a POI or station search.
package com.ellaza.android.search.poi;

import java.util.List;

public class POISearchResult {

	private final List<POIObject> list;
	private final int pageSize;
	private final int currentPage;
	private final int totalCount;
	private final boolean offline;

	/** currentPage is 1-based; totalCount counts the hits of all pages. */
	public POISearchResult(List<POIObject> list, int pageSize, int currentPage, int totalCount,
			boolean offline) {
		this.list = list;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
		this.totalCount = totalCount;
		this.offline = offline;
	}

	public List<POIObject> getList() {
		return list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageCount() {
		return (totalCount + pageSize - 1) / pageSize;
	}

	public boolean isOffline() {
		return offline;
	}
}
