/*
 * POI detail task. It runs the shared SearchPOITaskAbs query with the static SearchManager.OFFLINE
 * flag forced to false, and labels every outgoing action RESULT_POI_DETAIL_TASK. SearchModule
 * starts it for ASK_POI_DETAL_TASK.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.trybuynavi.search.action.SearchAction;

/**
 * 搜索详细查询类
 * 
 */
public class SearchPOIDetailTask extends SearchPOITaskAbs {

	public SearchPOIDetailTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		// OFFLINE is a static field shared by every user of SearchManager. It is cleared first so
		// the detail query runs with it off, whatever an earlier search left there.
		SearchManager.OFFLINE = false;
		super.doTask();
		// Cleared again after the query. A previous true value is not restored, so the flag stays
		// false for whatever runs next.
		SearchManager.OFFLINE = false;
	}

	@Override
	public void sendAction(ActPara actPara) {
		// Replaces any type set upstream before the action is forwarded.
		actPara.setActionType(SearchAction.RESULT_POI_DETAIL_TASK);
		super.sendAction(actPara);
	}

	@Override
	public void sendAction(ActPara actPara, Class c) {
		actPara.setActionType(SearchAction.RESULT_POI_DETAIL_TASK);
		super.sendAction(actPara, c);
	}

	@Override
	public void sendAction(ActPara actPara, ModType modType) {
		actPara.setActionType(SearchAction.RESULT_POI_DETAIL_TASK);
		super.sendAction(actPara, modType);
	}
}
