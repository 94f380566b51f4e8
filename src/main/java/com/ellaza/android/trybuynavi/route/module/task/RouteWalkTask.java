/*
 * Builds a walking route that is a straight two-point line from a RouteBean's start place to its
 * end place, then shows it on the map. If the bean, its start or its end is missing, it sends one
 * answer with no object and stops. Otherwise the start and end fill the route's path, segments and
 * red names in matching order, and the route takes the start's city and a link label before
 * RouteModule.frame is called. Two answers follow in a fixed order: first one with no object, then
 * one carrying the map parameters. Both go out through answer, which wraps them for sendAction.
 */
package com.ellaza.android.trybuynavi.route.module.task;

import android.content.Context;
import android.graphics.Point;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.bean.RouteBean;
import com.ellaza.android.trybuynavi.route.module.RouteModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The walk route of a RouteBean: the straight line from its start to its end, shown on the map
 * as a route (MapAction 1073742825, arg1 1005, arg2 3), sent through the route screen so that
 * back returns to it (430085).
 */
public class RouteWalkTask extends AsynchTask {

	public RouteWalkTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		RouteBean bean = (RouteBean) funcPara.getObj();
		// A null bean is handled like a missing start or end: both places become null and the
		// single early answer below is sent.
		POIObject start = bean == null ? null : bean.getStartPoi();
		POIObject end = bean == null ? null : bean.getEndPoi();
		if (start == null || end == null) {
			answer(430081, null);
			return;
		}
		RouteObject route = new RouteObject();
		ArrayList<Point> path = new ArrayList<Point>();
		Vector<RouteObject.SegInfo> segs = new Vector<RouteObject.SegInfo>();
		List<String> names = new ArrayList<String>();
		// Start, then end: each place becomes one segment (with 0 as its first argument and the
		// place's point as its act point), one path point and one name, so all three lists hold
		// exactly two entries in the same order.
		for (POIObject poi : new POIObject[] { start, end }) {
			RouteObject.SegInfo seg = new RouteObject.SegInfo(0, poi.getName());
			seg.setActPoint(poi.getPoint());
			segs.add(seg);
			path.add(poi.getPoint());
			names.add(poi.getName());
		}
		route.setLinePath(path);
		route.setSegInfos(segs);
		route.setmRedPOIs(names);
		route.setCity(start.getCity());
		route.setLink("步行");
		// Called only after the path, segments, names, city and link are all set on the route.
		RouteModule.frame(route);

		ViewPara map = new ViewPara();
		map.setActionType(1073742825);
		map.arg1 = 1005;
		map.arg2 = 3;
		map.arg3 = MapAction.class.getName();
		// The map receives a three-element array: the route, -1 and the route's link text.
		map.setObj(new Object[] { route, -1, route.getLink() });
		// The answer with no object goes out before the one that carries the map parameters, in
		// this order on every successful run.
		answer(430083, null);
		answer(430085, map);
	}

	/**
	 * Wraps an action type and its object, which may be null, in a new ViewPara and passes it to
	 * sendAction.
	 */
	private void answer(int actionType, Object obj) {
		ViewPara vp = new ViewPara();
		vp.setActionType(actionType);
		vp.setObj(obj);
		sendAction(vp);
	}
}
