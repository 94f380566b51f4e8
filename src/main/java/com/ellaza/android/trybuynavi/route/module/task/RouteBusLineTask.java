package com.ellaza.android.trybuynavi.route.module.task;

import android.content.Context;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.bus.BusSearcher;
import com.ellaza.android.search.bus.BusSearcherImpl;
import com.ellaza.android.trybuynavi.route.action.RouteAction;

/**
 * The stops of a bus line (a BusLineObject with its name and city): answers
 * ROUTE_BUSLINE_DETIAL_RETURN with the line and its stops (turnDetail), or with null, after a
 * no-result toast, when the bus data has no stops for it.
 */
public class RouteBusLineTask extends AsynchTask implements SearcherListener {

	private BusLineObject mResult;

	public RouteBusLineTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		BusLineObject line = (BusLineObject) funcPara.getObj();
		if (line != null) {
			BusSearcher searcher = new BusSearcherImpl(context);
			searcher.setOnResultListener(this);
			searcher.searchLineDetailByLine(line.getDetail(), line.getCity(), 0, 0);
		}
		ViewPara state = new ViewPara();
		state.setActionType(mResult == null ? 430081 : 430083);
		sendAction(state);
		ViewPara vp = new ViewPara();
		vp.setActionType(RouteAction.ROUTE_BUSLINE_DETIAL_RETURN);
		vp.setObj(mResult);
		sendAction(vp);
	}

	@Override
	public void onResult(Object result, int code, int status) {
		if (result instanceof BusLineObject && ((BusLineObject) result).getTurnDetail() != null) {
			mResult = (BusLineObject) result;
		}
	}
}
