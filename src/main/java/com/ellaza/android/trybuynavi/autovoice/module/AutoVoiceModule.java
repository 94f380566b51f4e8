/*
 * Runs POI searches on a worker thread. System event 16777216 loads the city data and starts a
 * SearchControler. Later SEARCH_POI_ACTION requests are wrapped in a SearchPoiAtask and queued to
 * that thread, and Integer.MIN_VALUE stops its looper. sControler is set only by the start event,
 * so that event has to come before any search or quit.
 */
package com.ellaza.android.trybuynavi.autovoice.module;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.autovoice.action.AutoVoiceAction;
import com.ellaza.android.trybuynavi.autovoice.module.task.SearchControler;
import com.ellaza.android.trybuynavi.autovoice.module.task.SearchPoiAtask;
import com.ellaza.android.trybuynavi.city.util.CityUtil;

public class AutoVoiceModule extends ModuleAbs {
	private SearchControler sControler; 
	
	@Override
	public void doAsynchFunc(FuncPara funcPara) {
		// Other action types are ignored here, and doSyncTask always returns null.
		if(funcPara.actionType == AutoVoiceAction.SEARCH_POI_ACTION){
			SearchPoiAtask spAtask=new SearchPoiAtask(this, context, funcPara);
			sControler.exeAtask(spAtask);
		}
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
		if(eType == 16777216){
			// load city data and start the search thread
			CityUtil.getDataFromLocal(context,null);
			sControler=new SearchControler();
			sControler.init();
		}else if(eType == Integer.MIN_VALUE){
			sControler.quit();
		}
		// The base handler still runs for every event code, after the local work.
		super.sysEvent(eType);
	}

}
