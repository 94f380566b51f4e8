package com.ellaza.android.trybuynavi.datamanage.module.pojo;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

import java.util.LinkedList;
import java.util.List;

/**
 * The base data that downloads by itself with any other download, shown as one "基础数据" row:
 * the base resource, the map base and, once the base data is verified, the navi base.
 */
public class AutoDownPackage extends BaseDataPackage {

	public AutoDownPackage() {
		getMapDataItem().setProvinceName("基础数据");
	}

	private List<BaseDataPackage> getBasePackages() {
		List<BaseDataPackage> items = new LinkedList<BaseDataPackage>();
		items.add(DataManager.getBaseResource());
		items.add(DataManager.getMapBaseData());
		if (DataManager.getBaseData().isVerify()) {
			items.add(DataManager.getNaviBaseData());
		}
		return items;
	}

	/**
	 * The base packages paused, loading or waiting.
	 */
	public List<BaseDataPackage> getLoadingPackages() {
		List<BaseDataPackage> items = new LinkedList<BaseDataPackage>();
		for (BaseDataPackage item : getBasePackages()) {
			int state = item.getState();
			if (state == 1 || state == 2 || state == 3) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Whether pack is one of the base packages.
	 */
	public boolean isBaseData(BaseDataPackage pack) {
		return pack != null
				&& (pack == DataManager.getBaseResource()
						|| pack == DataManager.getMapBaseData()
						|| pack == DataManager.getNaviBaseData()
						|| pack == DataManager.getBaseData());
	}

	@Override
	public boolean isVerify() {
		return DataManager.getBaseData().isVerify();
	}

	/**
	 * Loading (2), waiting (3) or paused (1) if any base package is; 4 when all are loaded; 0 when
	 * none is started; otherwise 1.
	 */
	@Override
	public int getState() {
		boolean waiting = false;
		boolean paused = false;
		int loaded = 0;
		List<BaseDataPackage> items = getBasePackages();
		for (BaseDataPackage item : items) {
			int state = item.getState();
			if (state == 2) {
				return 2;
			}
			if (state == 3) {
				waiting = true;
			} else if (state == 1) {
				paused = true;
			} else if (state == 4) {
				loaded++;
			}
		}
		if (waiting) {
			return 3;
		}
		if (paused) {
			return 1;
		}
		if (loaded == items.size()) {
			return 4;
		}
		return loaded == 0 ? 0 : 1;
	}

	@Override
	public boolean isUpdate() {
		for (BaseDataPackage item : getBasePackages()) {
			if (item.isUpdate()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public long getFileSize() {
		long size = 0;
		for (BaseDataPackage item : getBasePackages()) {
			size += item.getFileSize();
		}
		return size;
	}

	@Override
	public long getLocalFileSize() {
		long size = 0;
		for (BaseDataPackage item : getBasePackages()) {
			size += item.getLocalFileSize();
		}
		return size;
	}
}
