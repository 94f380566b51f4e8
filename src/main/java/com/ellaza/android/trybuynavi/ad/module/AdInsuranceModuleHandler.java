/*
 * Insurance module that starts an AdInsuranceGetAuthCodeTask on the module context when an
 * asynchronous request carries TASK_GETAUTHCODE. Other action types are ignored, and synchronous
 * requests return null.
 */
package com.ellaza.android.trybuynavi.ad.module;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.ad.action.AdAction;

/**
 * 保险service
 * 
 */
public class AdInsuranceModuleHandler extends ModuleAbs {

	@Override
	public void init() {
		
	}

	@Override
	public void reset() {

	}

	@Override
	public void doAsynchFunc(FuncPara para) {
		int subTypeNo = para.getActionType();
		switch (subTypeNo) {
		case AdAction.TASK_GETAUTHCODE:
			this.startGetAuthCodeTask(para);
			break;
		}

	}
	private void startGetAuthCodeTask(FuncPara para) {
		AdInsuranceGetAuthCodeTask task = new AdInsuranceGetAuthCodeTask(
				this, this.context, para);
		task.start();
	}
	@Override
	public Object doSyncTask(FuncPara para) {
		return null;
	}

}
