/*
 * Bus line query task. It reuses the station query flow of SearchStationBusTaskAbs unchanged and
 * only relabels the output: each sendAction overload sets ASK_BUSLINE_TASK on the action before
 * forwarding it, so replies carry the request's own code.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.trybuynavi.search.action.SearchAction;

/**
 * 线路详细查询类
 * 
 */
public class SearchBusLineTask extends SearchStationBusTaskAbs {

	public SearchBusLineTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		super.doTask();
	}

	@Override
	public void sendAction(ActPara actPara) {
		// The type is overwritten just before forwarding. All three overloads must do the same, or
		// one send path would keep the parent's type.
		actPara.setActionType(SearchAction.ASK_BUSLINE_TASK);
		super.sendAction(actPara);
	}

	@Override
	public void sendAction(ActPara actPara, Class c) {
		actPara.setActionType(SearchAction.ASK_BUSLINE_TASK);
		super.sendAction(actPara, c);
	}

	@Override
	public void sendAction(ActPara actPara, ModType modType) {
		actPara.setActionType(SearchAction.ASK_BUSLINE_TASK);
		super.sendAction(actPara, modType);
	}
}
