/*
 * Routes nearby-screen actions: the more-info action runs synchronously through the module and
 * then switches the view, and every other action type goes to the base class. The view receives
 * both the caller's object and the module's result in one array.
 */
package com.ellaza.android.trybuynavi.nearby.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;

public class NearbyAction extends ActionControlAbs {

	public static final int NEARBY_MOREINFO_ACTION = 1073741826;// 更多信息视图

	/**
	 * Derived from the view event's class name rather than fixed, so it always equals the serial
	 * id ViewEventAbs reports for NearbyMoreInfoViewEvent.
	 */
	public static final int REFRESH_MORE_ACTION = ViewEventAbs
			.getSerial_id(NearbyMoreInfoViewEvent.class.getName());
	
	public static final int REVERSE_SEARCH_ACTION = 3;// 逆地理搜索当前地址
	
	public NearbyAction(IViewHandle viewHandle, IModuleHandle funcHandle) {
		super(viewHandle, funcHandle);
	}

	@Override
	public void action(ActPara actPara) {
		// The module call finishes before the view switch, so the view is built with the result
		// already in hand.
		if (actPara.actionType == NEARBY_MOREINFO_ACTION) {
			FuncPara fp = FuncPara.copyFromActPara(actPara);
			Object obj = funcHandle.synchFunc(fp);
			ViewPara vp = ViewPara.copyFromActPara(actPara);
			// Packed by position: index 0 is the caller's object and index 1 is the module result.
			Object[] para = new Object[]{actPara.obj, obj};
			vp.obj = para;
			viewHandle.staticSwitch(vp);
		} else {
			// Every other action type, including reverse search, is handled by the base class.
			super.action(actPara);
		}
	}

}
