/*
 * Turns asynchronous function requests, keyed by DataAction codes, into background work. Every
 * download-queue code (start, stop, remove, delete, and stop-all) goes to one shared
 * DownloadAsynchTask. The pay-refresh code instead starts a new RequestDataAtask for each request.
 * Any other code is ignored. On one particular system event it loads the city list resource into
 * Utility, and it then always hands the event to the base class.
 */
package com.ellaza.android.trybuynavi.datamanage.module;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.task.DownloadAsynchTask;
import com.ellaza.android.trybuynavi.datamanage.module.task.RequestDataAtask;
import com.ellaza.android.trybuynavi.util.Utility;

public class DataModule extends ModuleAbs{
	
	/**
	 * A single task instance serves every download request, so all queue operations go through one
	 * object instead of one per call.
	 */
	private DownloadAsynchTask mDownloadTask ;
	
	public DataModule() {
		initClass() ;
	}
	
	private void initClass() {
		// The task is built without a FuncPara; each request later supplies its own through
		// execute.
		mDownloadTask = new DownloadAsynchTask(this, context , null) ;
	}

	@Override
	public Object doSyncTask(FuncPara para) {
		return null;
	}
	
	@Override
	public void doAsynchFunc(FuncPara para) {
		// A code with no matching case falls through the switch, and nothing is done for it.
		switch (para.getActionType()) {
		case DataAction.REQUEST_BASE_DOWNLOAD_START:
		case DataAction.REQUEST_ARRAY_DOWNLOAD_START:
		case DataAction.REQUEST_ARRAY_DOWNLOAD_STOP:
		case DataAction.REQUEST_ARRAY_DOWNLOAD_REMOVE:
		case DataAction.REQUEST_ARRAY_DOWNLOAD_DELETE:
		case DataAction.REQUEST_MAP_DOWNLOAD_REMOVE:
		case DataAction.REQUEST_NAVI_DOWNLOAD_REMOVE:
		case DataAction.REQUEST_MAP_DOWNLOAD_DELETE:
		case DataAction.REQUEST_NAVI_DOWNLOAD_DELETE:
		case DataAction.REQUEST_ARRAY_ALL_DOWNLOAD_STOP:
			startDownload(para) ;
			break;
		case DataAction.ACTION_PAY_REFRESH://刷新付费按钮状态
			requestDataList(para);
			break;
		}
		
	}
	
	private void startDownload(FuncPara para) {
		// The constructor normally sets this field, so a task is built here only if the field is
		// null when the call arrives; this one then carries the request's para.
		if(mDownloadTask == null){
			mDownloadTask = new DownloadAsynchTask(this, context , para) ;
		}
		mDownloadTask.execute(para) ;
	}
	
	private void requestDataList(FuncPara para) {
		// A new task is made for every pay-refresh request, so two such requests run independently
		// of each other.
		AsynchTask task = new RequestDataAtask(this ,context,para );
		task.start();
	}
	
	@Override
	public void init() {	
	}
	
	@Override
	public void reset() {
		
	}
	
	@Override
	public void sysEvent(int eType) {
		//环境准备完成事件，初始化省份信息
		if(eType == 16777216){
			// For the event code tested above, the city_list string array is read from resources
			// and passed to Utility.initProviceInfo.
			String[] data =  context.getResources().getStringArray(R.array.city_list) ;
			Utility.initProviceInfo(data) ;
		}
		// The base handler runs for every event, including the one handled above.
		super.sysEvent(eType);
	}
}
