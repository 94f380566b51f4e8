/*
 * Searches the bus lines passing through a station asynchronously and posts the raw result back to
 * the view layer. start registers the task under its key and calls doTask. doTask creates a bus
 * searcher and attaches a listener that wraps the result in a station-refresh ViewPara with arg1
 * set to 110. It then searches by the city and name of the request's POIObject.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.bus.BusSearcherImpl;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;

public class StationTask extends AsynchTask {

	public StationTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	public void start() {
		func.putAsynTask(funcPara.getaTask_key(), this);
		doTask();
	}

	@Override
	protected void doTask() {
		BusSearcherImpl mBsi = new BusSearcherImpl(context);
		mBsi.setOnResultListener(new SearcherListener(){
			public void onResult(Object result, int arg1, int state) {
				ViewPara para = new ViewPara();
				para.setActionType(OptionAction.REFRESH_STATION_ACTION);
				para.arg1 = 110;
				para.setObj(result);
				sendAction(para);
			}
		});
		// funcPara's object must be a POIObject, or the cast throws.
		mBsi.searchLineByStation(((POIObject) funcPara.getObj()).getCity(),
				((POIObject) funcPara.getObj()).getName());
	}

}
