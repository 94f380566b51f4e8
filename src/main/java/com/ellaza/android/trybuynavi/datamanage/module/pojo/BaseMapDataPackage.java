/*
 * Represents the base map data package, whose province name is a fixed label. It counts as
 * verified when the advanced package, or any package DataManager lists, is verified.
 */
package com.ellaza.android.trybuynavi.datamanage.module.pojo;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

import java.util.List;

public class BaseMapDataPackage extends BaseDataPackage {
	private boolean mIsVerify;

	public BaseMapDataPackage() {
		mIsVerify = false;
	}

	@Override
	public String getDisplayProvinceName() {
		return getProvinceName();
	}

	@Override
	public String getProvinceName() {
		return "基础数据";
	}

	@Override
	public boolean isVerify() {
		// Only a true result is cached; false is recomputed on every call, so a later verification
		// is picked up. The advanced package is checked first, and a null or empty package list
		// gives false.
		if (mIsVerify) {
			return mIsVerify;
		}
		BaseDataPackage dataPackage = DataManager.getAdvancedCmrData();
		if (dataPackage != null && dataPackage.isVerify()) {
			mIsVerify = true;
			return mIsVerify;
		}
		List<BaseDataPackage> items = DataManager.getAllDataPackages();
		if (items == null) {
			return false;
		}
		if (items.size() == 0) {
			return false;
		}
		int count = items.size();
		for (int x = 0; x < count; x++) {
			BaseDataPackage pack = items.get(x);
			if (pack.isVerify()) {
				mIsVerify = true;
				break;
			}
		}
		return mIsVerify;
	}

}
