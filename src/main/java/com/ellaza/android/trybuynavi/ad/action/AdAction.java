/*
 * Action controller for the ad and insurance screens. It holds the action-type codes shared by the
 * module and view layers, and it passes every action unchanged to the base class. TASK_GETAUTHCODE
 * is the code AdInsuranceModuleHandler switches on to start the verification-code request.
 */
package com.ellaza.android.trybuynavi.ad.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.struct.ActPara;

public class AdAction extends ActionControlAbs {
	public static final int TASK_GETAUTHCODE = 33;
	public static final int ROUTE_START_POI_RES = 0x60001;
	public static final int ROUTE_END_POI_RES = 0x60005;
	public static final int REFRESH_CAR_CITYLIST = 80;
	public static final int TASK_GETCITYCODE = 32;
	public static final int FREEINSURANCE = 6;
	public static final int FREEINSURANCE_CAR = 1;
	public static final int FREEINSURANCE_PUBLIC = 2;
	public static final int FREEINSURANCE_SUCCESS = 3;
	public static final int FREEINSURANCE_FAIL = 4;
	public static final int AD_HIDEN = 5;
	public static final int WEB_VIEW = 7;
	public AdAction(IViewHandle target, IModuleHandle func) {
		super(target, func);
	}
	
	@Override
	public void action(ActPara para) {
		super.action(para);
	}
}
