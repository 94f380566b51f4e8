/*
 * Online POI search task. It runs the shared SearchPOITaskAbs query unchanged and relabels every
 * outgoing action RESULT_ONLINE_POI_TASK, whichever sendAction overload is used. SearchModule
 * starts it when the request type is ASK_ONLINE_POI_TASK.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.trybuynavi.search.action.SearchAction;

/**
 * 线上查询类
 * 
 */
public class SearchOnlinePOITask extends SearchPOITaskAbs {

	public SearchOnlinePOITask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		super.doTask();
	}

	@Override
	public void sendAction(ActPara actPara) {
		// The type is applied last, overriding anything the parent assigned before this overload
		// was reached.
		actPara.setActionType(SearchAction.RESULT_ONLINE_POI_TASK);
		super.sendAction(actPara);
	}

	@Override
	public void sendAction(ActPara actPara, Class c) {
		actPara.setActionType(SearchAction.RESULT_ONLINE_POI_TASK);
		super.sendAction(actPara, c);
	}

	@Override
	public void sendAction(ActPara actPara, ModType modType) {
		actPara.setActionType(SearchAction.RESULT_ONLINE_POI_TASK);
		super.sendAction(actPara, modType);
	}

}
