/*
 * Turns search requests into tasks. doAsynchFunc switches on the FuncPara action type, builds the
 * matching task with this module and its context, and starts it. Null parameters and unmatched
 * types are ignored, and doSyncTask always returns null. A system event equal to Integer.MIN_VALUE
 * sets the shared FrameHelper exit flag that BaseActionAbs checks, so later actions are dropped.
 */
package com.ellaza.android.trybuynavi.search.module;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.nearby.module.task.SearchParseCenterPoiTask;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.FrameHelper;

public class SearchModule extends ModuleAbs {

	@Override
	public void init() {
		
	}

	@Override
	public void reset() {

	}

	@Override
	public void sysEvent(int eType) {
		super.sysEvent(eType);
		// 退出事件
		if(eType == Integer.MIN_VALUE){
			FrameHelper.setExit(true);
		}
	}
	
	
	@Override
	public void doAsynchFunc(FuncPara funcPara) {
		// A null parameter does nothing, and so does any action type without a case below, such as
		// the gas price request codes.
		if(funcPara != null){
			switch (funcPara.getActionType()) {
			case SearchAction.ASK_OFFLINE_POI_TASK:
				startOfflinePOITask(funcPara);
				break;
			case SearchAction.ASK_ONLINE_POI_TASK:
				startOnlinePOITask(funcPara);
				break;
			case SearchAction.ASK_POI_DETAL_TASK:
				startPOIDetailTask(funcPara);
				break;
			case SearchAction.ASK_STATION_TASK:
				startStationDetailTask(funcPara);
				break;
			case SearchAction.ASK_BUSLINE_TASK:
				startBusLineDetailTask(funcPara);
				break;
			case SearchAction.ASK_BUSLINE_DETAIL:
				startOneButLineDetail(funcPara);
				break;
			case SearchAction.INVERSE_SEARCH_CITY:
				startInverseSearchCity(funcPara);
				break;
			default:
				break;
			}	
		}
	}

	@Override
	public Object doSyncTask(FuncPara funcPara) {
		return null;
	}
	
	/**
	 * 启动反向查询的线程
	 * @param funcPara
	 */
	private void startInverseSearchCity(FuncPara funcPara) {
		// The reverse lookup task comes from the nearby module's package but is created and
		// started the same way as the search tasks.
		SearchParseCenterPoiTask centerPoiTask = new SearchParseCenterPoiTask(this, context, funcPara);
		centerPoiTask.start();
	}
	
	private void startOneButLineDetail(FuncPara funcPara) {
		SearchBusLineDetailTask busLineDetailTask = new SearchBusLineDetailTask(
				this, context, funcPara);
		// Unlike every other case, this calls doTask directly instead of start. The search is
		// issued inside this call and skips whatever start adds for the other tasks.
		busLineDetailTask.doTask();
	}

	private void startOfflinePOITask(FuncPara funcPara) {
		SearchOfflinePOITask task = new SearchOfflinePOITask(this, context,
				funcPara);
		task.start();
	}

	private void startOnlinePOITask(FuncPara funcPara) {
		SearchOnlinePOITask task = new SearchOnlinePOITask(this, context,
				funcPara);
		task.start();
	}

	private void startPOIDetailTask(FuncPara funcPara) {
		SearchPOIDetailTask task = new SearchPOIDetailTask(this, context,
				funcPara);
		task.start();
	}

	private void startStationDetailTask(FuncPara funcPara) {
		SearchStationTask task = new SearchStationTask(this, context, funcPara);
		task.start();
	}

	private void startBusLineDetailTask(FuncPara funcPara) {
		SearchBusLineTask task = new SearchBusLineTask(this, context, funcPara);
		// SearchBusLineTask is started for ASK_BUSLINE_TASK and relabels its replies with that
		// same code.
		task.start();
	}
}
