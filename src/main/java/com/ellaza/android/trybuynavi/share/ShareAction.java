package com.ellaza.android.trybuynavi.share;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;

/**
 * Action of the share screen (action type 1024); it adds nothing to ActionControlAbs.
 */
public class ShareAction extends ActionControlAbs {

	public ShareAction(IViewHandle viewHandle, IModuleHandle funcHandle) {
		super(viewHandle, funcHandle);
	}
}
