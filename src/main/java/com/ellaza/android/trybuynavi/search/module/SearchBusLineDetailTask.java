/*
 * Looks up the detail of one bus line. It creates a BusSearcher, attaches a listener, and then
 * queries the line described by the BusLineObject held in the FuncPara. Each result the searcher
 * reports is wrapped in a ViewPara of type ASK_BUSLINE_DETAIL, together with the raw result object
 * and this task's key, and sent as an action.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.bus.BusSearcher;
import com.ellaza.android.search.bus.BusSearcherImpl;
import com.ellaza.android.trybuynavi.search.action.SearchAction;

/**
 * 搜索公交线路详情
 *
 */
public class SearchBusLineDetailTask extends AsynchTask {

	public SearchBusLineDetailTask(ModuleAbs func, Context context,
			FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		
		final BusSearcher mBusSearcher = new BusSearcherImpl(context);
		// The listener is attached before the search is issued, so the reply path is in place
		// whenever the searcher reports back.
		mBusSearcher.setOnResultListener(new SearcherListener() {
			
			@Override
			public void onResult(Object result, int status, int serialId) {
				ViewPara para = new ViewPara();
				para.setActionType(SearchAction.ASK_BUSLINE_DETAIL);
				para.setObj(result);
				// arg2 carries the task key, which ties the reply to the FuncPara that started
				// this task.
				para.arg2 = SearchBusLineDetailTask.this.funcPara.getaTask_key();
				SearchBusLineDetailTask.this.sendAction(para);
				
			}
		});
		// The FuncPara object must be a BusLineObject. Its detail and city drive the query, and
		// the last two arguments are passed as zero.
		BusLineObject busLineObj = (BusLineObject) funcPara.getObj();
		mBusSearcher.searchLineDetailByLine(busLineObj.getDetail(), busLineObj.getCity(), 0, 0);
		
	}
	

}
