/*
 * Loads the list of nearby info types through an offline POI search and caches it globally under
 * "grid_data". The search reports back through onResult, and ReadMoreInfoTask later reads that
 * cache.
 */
package com.ellaza.android.trybuynavi.nearby.module.task;

import android.content.Context;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.poi.InfoTypeObject;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;

import java.util.List;

/**
 * 搜索分类
 */
public class InitNearbyInfoTask extends AsynchTask implements SearcherListener {

	public InitNearbyInfoTask(ModuleAbs func, Context context,
			FuncPara funcPara) {
		super(func, context, funcPara);
	}

	public void doTask() {
		searchNearInfoType();
	}

	public void searchNearInfoType() {
		// Sets a static, shared flag, so it also affects searches started elsewhere after this
		// call.
		SearchManager.OFFLINE = true;
		POISearcher mPoiSearcher = new POISearcherImpl(context);
		mPoiSearcher.setOnResultListener(this);
		mPoiSearcher.searchNearTypeList();
	}

	@Override
	public void onResult(Object result, int status, int aTaskKey) {
		switch (status) {
		// Only status 240 is handled; any other status leaves the previously cached list
		// untouched.
		case 240:
			@SuppressWarnings("unchecked")
			List<InfoTypeObject> list = (List<InfoTypeObject>) result;
			// ReadMoreInfoTask reads this exact key, so the two must stay in sync.
			Global.addData("grid_data", list);
			break;

		}

	}
}
