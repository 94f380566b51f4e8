/*
 * Function handle for the map module: every task hook is empty, doSyncTask returns null, and
 * system events go straight to ModuleAbs.
 */
package com.ellaza.android.trybuynavi.map.module;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;

public class MapFuncHandle extends ModuleAbs {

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

	@Override
	public void sysEvent(int eType) {
		super.sysEvent(eType);
	}
}
