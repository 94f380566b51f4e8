/*
 * Runs one POI keyword search described by a Bundle in the request and reports the result to the
 * view side. doTask picks the searcher call from funcPara.arg1. The searcher calls back onResult,
 * which wraps the data in a SEARCH_REFRESH_ACTION view parameter tagged with this task's key so
 * the receiver can match it to its request.
 */
package com.ellaza.android.trybuynavi.autovoice.module.task;

import android.content.Context;
import android.os.Bundle;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.trybuynavi.autovoice.action.AutoVoiceAction;

public class SearchPoiAtask extends SearchBaseAtask implements
		SearcherListener {
	private POISearcherImpl mPoiSearcher;

	public SearchPoiAtask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
		mPoiSearcher = new POISearcherImpl(context);
		// The task is its own listener, so results come back through onResult.
		mPoiSearcher.setOnResultListener(this);
	}

	@Override
	protected void doTask() {
		Bundle bundle = (Bundle) funcPara.getObj();
		// arg1 values 1 and 2 make the same keyword call and 3 makes the nearby call. Any other
		// value starts no search, so onResult never fires.
		if (this.funcPara.arg1 == 1) {
			// The Bundle must hold the keys kw, ct, lat and lon. lat and lon are read as ints, and
			// a missing int key reads as 0.
			mPoiSearcher.searchPoiByKeyword(bundle.getString("kw"),
					bundle.getString("ct"), bundle.getInt("lat"),
					bundle.getInt("lon"), "" + 0, "" + 1, true);
		} else if (this.funcPara.arg1 == 2) {
			mPoiSearcher.searchPoiByKeyword(bundle.getString("kw"),
					bundle.getString("ct"), bundle.getInt("lat"),
					bundle.getInt("lon"), "" + 0, "" + 1, true);
		}else if(this.funcPara.arg1 == 3){
			mPoiSearcher.searchNearPoiByKeyword(bundle.getString("kw"),
					bundle.getString("ct"), bundle.getInt("lat"),
					bundle.getInt("lon"), "" + 0, "" + 1, true);
		}
	}

	@Override
	public void onResult(Object data, int arg1, int arg2) {
		ViewPara vp=new ViewPara();
		vp.actionType=AutoVoiceAction.SEARCH_REFRESH_ACTION;
		vp.arg1=arg1;
		// arg2 carries the task key, so the searcher's own arg2 is not passed on.
		vp.arg2=funcPara.getaTask_key();
		vp.obj=data;
		this.sendAction(vp);
	}
}
