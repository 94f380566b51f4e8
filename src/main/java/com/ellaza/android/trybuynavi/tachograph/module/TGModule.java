package com.ellaza.android.trybuynavi.tachograph.module;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;

/**
 * Module of the driving recorder. The recording runs in the view (TGViewEvent), so there is no
 * background work; system events go to the base class, which answers the exit event.
 */
public class TGModule extends ModuleAbs {

	@Override
	public void doAsynchFunc(FuncPara funcPara) {
	}

	@Override
	public Object doSyncTask(FuncPara funcPara) {
		return null;
	}

	@Override
	public void init() {
	}

	@Override
	public void reset() {
	}
}
