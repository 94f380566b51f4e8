/*
 * Base controller for search actions. Before dispatching anything it checks the shared exit flag
 * in FrameHelper, and stops there if the flag is set.
 */
package com.ellaza.android.trybuynavi.search.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.trybuynavi.util.FrameHelper;

public class BaseActionAbs extends ActionControlAbs {

	public BaseActionAbs(IViewHandle actionH, IModuleHandle funcH) {
		super(actionH, funcH);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ellaza.android.framework.core.action.ActionControlAbs#action(com
	 * .mapbar.android.framework.struct.ActPara)
	 */
	@Override
	public void action(ActPara actPara) {
		// This check runs on every call. Once SearchModule has raised the exit flag, every action
		// ends here and never reaches ActionControlAbs dispatch.
		if (FrameHelper.getExit()) {
			// 拦截事件
			return;
		}
		super.action(actPara);
	}

}
