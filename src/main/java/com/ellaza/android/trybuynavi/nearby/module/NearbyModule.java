/*
 * Handles nearby work for the framework: reverse-search requests start an asynchronous geocoding
 * task, and more-info requests synchronously return the cached category list. A system event also
 * triggers the category search that fills that cache, so the more-info list stays empty until that
 * search has reported back.
 */
package com.ellaza.android.trybuynavi.nearby.module;

import android.util.Log;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.nearby.module.task.InitNearbyInfoTask;
import com.ellaza.android.trybuynavi.nearby.module.task.ParseCenterPoiTask;
import com.ellaza.android.trybuynavi.nearby.module.task.ReadMoreInfoTask;

public class NearbyModule extends ModuleAbs {
	public static final String TAG = "NearbyModule";
	@Override
	public void init() {

	}

	@Override
	public void doAsynchFunc(FuncPara funcPara) {
		// Only reverse search has an asynchronous path; other action types are silently ignored
		// here.
		if (funcPara.actionType == NearbyAction.REVERSE_SEARCH_ACTION) {
			ParseCenterPoiTask pPTask = new ParseCenterPoiTask(this, context,
					funcPara);
			pPTask.start();
		}
	}

	@Override
	public Object doSyncTask(FuncPara funcPara) {
		// Any action type other than more-info returns null to the synchronous caller.
		if (funcPara.actionType == NearbyAction.NEARBY_MOREINFO_ACTION) {
			return new ReadMoreInfoTask(this, context).syncTask(funcPara);
		} else {
			return null;
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void sysEvent(int eType) {
		// Builds its own request with action type 99 and task key 9, then calls doTask directly,
		// without registering the task with the module.
		if (eType == 16777216) {
			FuncPara fp = new FuncPara();
			fp.actionType = 99;
			fp.setaTask_key(9);
			InitNearbyInfoTask initTask = new InitNearbyInfoTask(this, context,
					fp);
			initTask.doTask();
		}else if(eType == Integer.MIN_VALUE){
			Log.d(TAG, "SYSTEM_EXIT_ACTION");
		}
		// Runs after either branch, so base handling applies to every event type.
		super.sysEvent(eType);
	}
}
