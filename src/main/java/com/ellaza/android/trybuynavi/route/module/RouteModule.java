package com.ellaza.android.trybuynavi.route.module;

import android.graphics.Point;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.route.module.task.RouteBusLineTask;
import com.ellaza.android.trybuynavi.route.module.task.RouteTransferTask;
import com.ellaza.android.trybuynavi.route.module.task.RouteWalkTask;
import com.ellaza.android.trybuynavi.route.view.RouteTools;

/**
 * The route screens' work: the walk route (ROUTE_WALK_RES with a RouteBean), the bus transfer
 * plans (ROUTE_BUS_RES with a RouteBean) and the stops of a bus line (ROUTE_BUSLINE_DETIAL_RES
 * with a BusLineObject). Each runs as a task while the busy indicator shows; the task's answer
 * hides it (430083, or 430081 with a no-result toast).
 */
public class RouteModule extends ModuleAbs {

	@Override
	public void init() {

	}

	@Override
	public void reset() {

	}

	@Override
	public void doAsynchFunc(FuncPara funcPara) {
		AsynchTask task;
		switch (funcPara.getActionType()) {
		case RouteAction.ROUTE_WALK_RES:
			task = new RouteWalkTask(this, context, funcPara);
			break;
		case RouteAction.ROUTE_BUS_RES:
			task = new RouteTransferTask(this, context, funcPara);
			break;
		case RouteAction.ROUTE_BUSLINE_DETIAL_RES:
			task = new RouteBusLineTask(this, context, funcPara);
			break;
		default:
			return;
		}
		RouteTools.isProgressVisible(context, true);
		task.start();
	}

	@Override
	public Object doSyncTask(FuncPara funcPara) {
		return null;
	}

	/**
	 * Centres the route on its line path and sets the zoom level that shows all of it (level z
	 * shows about 360 / 2^z degrees across).
	 */
	public static void frame(RouteObject route) {
		int minLon = Integer.MAX_VALUE, minLat = Integer.MAX_VALUE;
		int maxLon = Integer.MIN_VALUE, maxLat = Integer.MIN_VALUE;
		for (Point p : route.getLinePath()) {
			minLon = Math.min(minLon, p.x);
			maxLon = Math.max(maxLon, p.x);
			minLat = Math.min(minLat, p.y);
			maxLat = Math.max(maxLat, p.y);
		}
		if (route.getLinePath().isEmpty()) {
			return;
		}
		route.setMLon((minLon + maxLon) / 2);
		route.setMLat((minLat + maxLat) / 2);
		double span = Math.max(maxLon - minLon, maxLat - minLat) / 100000.0;
		route.setMZoomLevel(span <= 0 ? 16 : Math.max(3, Math.min(16,
				(int) Math.floor(Math.log(360 / span) / Math.log(2)))));
	}
}
