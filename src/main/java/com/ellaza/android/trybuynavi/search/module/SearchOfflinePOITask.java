/*
 * Offline POI search task. It keeps the query flow of SearchPOITaskAbs and changes only the label
 * on its output: any action sent through the three sendAction overloads leaves as RESULT_POI_TASK.
 * SearchModule starts it for ASK_OFFLINE_POI_TASK.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.trybuynavi.search.action.SearchAction;

/**
 * 线下查询类
 * 
 */
public class SearchOfflinePOITask extends SearchPOITaskAbs {

	public SearchOfflinePOITask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		super.doTask();
	}

	@Override
	public void sendAction(ActPara actPara) {
		// Set right before forwarding, so it replaces any type the parent had put on the action.
		actPara.setActionType(SearchAction.RESULT_POI_TASK);
		super.sendAction(actPara);
	}

	@Override
	public void sendAction(ActPara actPara, Class c) {
		actPara.setActionType(SearchAction.RESULT_POI_TASK);
		super.sendAction(actPara, c);
	}

	@Override
	public void sendAction(ActPara actPara, ModType modType) {
		actPara.setActionType(SearchAction.RESULT_POI_TASK);
		super.sendAction(actPara, modType);
	}
}
