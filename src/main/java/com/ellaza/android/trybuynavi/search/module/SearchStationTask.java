/*
 * Reuses the bus station and line search unchanged. It overrides the three sendAction overloads so
 * that each action sent through them is stamped with action type 2005 before the parent sends it.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;

/**
 * 公交站点搜索任务，结果以站点搜索结果动作发送
 */
public class SearchStationTask extends SearchStationBusTaskAbs {

	public SearchStationTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}
	
	@Override
	protected void doTask() {
		super.doTask();
		
	}
	
	@Override
	public void sendAction( ActPara actPara) {
		// The action type is set on the passed object itself before delegating.
		actPara.setActionType(2005);
		super.sendAction(actPara);
	}
	@Override
	public void sendAction( ActPara actPara, Class clazz) {
		actPara.setActionType(2005);
		super.sendAction(actPara, clazz);
	}
	@Override
	public void sendAction( ActPara actPara, ModType modType) {
		actPara.setActionType(2005);
		super.sendAction(actPara, modType);
	}
}
