/*
 * Action controller for the reality module: the constructor hands the view and module handles to
 * ActionControlAbs, and action passes its arguments straight to the inherited handling.
 */
package com.ellaza.android.trybuynavi.reality.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.struct.ActPara;

public class RealityAction extends ActionControlAbs{
	//启动模块
	public static final int ACTION_START_MODEL = 1;
	
	public RealityAction(IViewHandle view , IModuleHandle func ){
		super(view,func);
	}

	@Override
	public void action(ActPara args) {
		super.action(args);
	}
}
