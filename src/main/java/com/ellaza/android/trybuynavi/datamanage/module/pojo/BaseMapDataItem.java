package com.ellaza.android.trybuynavi.datamanage.module.pojo;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

/**
 * The free map part of a package, fetched from the map download root.
 */
public class BaseMapDataItem extends BaseDataItem {

	@Override
	protected String getRootPath() {
		return DataManager.getMapRootPath();
	}

	@Override
	protected String getRootPathLast() {
		return DataManager.getMapRootPathLast();
	}
}
