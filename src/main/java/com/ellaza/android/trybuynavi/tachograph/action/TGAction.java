package com.ellaza.android.trybuynavi.tachograph.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;

/**
 * Action of the driving recorder (action type 4096 opens it); it adds nothing to
 * ActionControlAbs.
 */
public class TGAction extends ActionControlAbs {

	public TGAction(IViewHandle viewHandle, IModuleHandle funcHandle) {
		super(viewHandle, funcHandle);
	}
}
