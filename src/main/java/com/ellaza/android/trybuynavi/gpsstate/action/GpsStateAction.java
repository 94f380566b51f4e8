/*
 * Action controller for the GPS state module that only passes its view and module handles to the
 * base class.
 */
package com.ellaza.android.trybuynavi.gpsstate.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;

public class GpsStateAction extends ActionControlAbs {

	public GpsStateAction(IViewHandle viewHandle, IModuleHandle funHandle) {
		super(viewHandle, funHandle);
	}
}
