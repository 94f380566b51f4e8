package com.ellaza.android.trybuynavi.route.module.task;

import android.content.Context;
import android.graphics.Point;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.offline.SearchData;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.route.bean.RouteBean;
import com.ellaza.android.trybuynavi.route.bean.RouteTransferBean;
import com.ellaza.android.trybuynavi.route.module.RouteModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The bus transfer plans from the start to the end of a RouteBean, over the bus lines of the
 * search data (stops in travel order): one line, or two lines with a change between stops at most
 * CHANGE_MAX apart, each stop at most WALK_MAX from the start or the end. The best plan of each
 * line or pair of lines is kept; the plans are ordered by the bean's bus type (FAST: time,
 * LAST_CHANGE: fewest lines, LAST_WALK: least walking) and answered as ROUTE_BUS_RETURN with a
 * list of RouteTransferBean, or 430081 when there is none.
 */
public class RouteTransferTask extends AsynchTask {

	/** Farthest walk, in metres, to or from a stop, and between the stops of a change. */
	private static final int WALK_MAX = 1000;
	private static final int CHANGE_MAX = 300;
	/** Metres a minute by bus and on foot; minutes a stop and a change cost. */
	private static final double BUS_SPEED = 333;
	private static final double WALK_SPEED = 80;
	private static final double STOP_MINUTES = 1;
	private static final double CHANGE_MINUTES = 5;
	private static final int MAX_PLANS = 5;

	/** A line of the search data, with its distances to the start and end. */
	private static class Way {
		SearchData.Line line;
		int[] toStart, toEnd;
		/** Minutes of riding from the first stop to stop k. */
		double[] ride;
		/** Best minutes from the start to stop k riding this line, and where to get on. */
		double[] board;
		int[] boardAt;
		/** Best minutes from stop k riding this line to the end, and where to get off. */
		double[] alight;
		int[] alightAt;
	}

	/** A ride on a line from stop "from" to stop "to". */
	private static class Leg {
		final Way way;
		final int from, to;

		Leg(Way way, int from, int to) {
			this.way = way;
			this.from = from;
			this.to = to;
		}
	}

	private static class Plan {
		final List<Leg> legs = new ArrayList<Leg>();
		double minutes;
		int walk, stops;
	}

	public RouteTransferTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		RouteBean bean = (RouteBean) funcPara.getObj();
		POIObject start = bean == null ? null : bean.getStartPoi();
		POIObject end = bean == null ? null : bean.getEndPoi();
		List<Plan> plans = new ArrayList<Plan>();
		if (start != null && end != null) {
			String city = start.getCity().length() > 0 ? start.getCity() : end.getCity();
			plans = plan(ways(city, start.getPoint(), end.getPoint()), start.getPoint(), end.getPoint());
			sort(plans, bean.getBusType());
		}
		ViewPara vp = new ViewPara();
		if (plans.isEmpty()) {
			vp.setActionType(430081);
		} else {
			ArrayList<RouteTransferBean> result = new ArrayList<RouteTransferBean>();
			for (Plan plan : plans.subList(0, Math.min(MAX_PLANS, plans.size()))) {
				result.add(bean(plan, start, end));
			}
			ViewPara done = new ViewPara();
			done.setActionType(430083);
			sendAction(done);
			vp.setActionType(RouteAction.ROUTE_BUS_RETURN);
			vp.setObj(result);
		}
		sendAction(vp);
	}

	/** The lines of the city, with the best ways on and off each of their stops. */
	private List<Way> ways(String city, Point s, Point e) {
		List<Way> ways = new ArrayList<Way>();
		for (SearchData.Line line : SearchData.lines()) {
			int n = line.stops.size();
			if (n < 2 || !SearchData.inCity(line.city, city)) {
				continue;
			}
			Way w = new Way();
			w.line = line;
			w.toStart = new int[n];
			w.toEnd = new int[n];
			w.ride = new double[n];
			for (int k = 0; k < n; k++) {
				SearchData.Stop stop = line.stops.get(k);
				w.toStart[k] = SearchData.distance(s.x, s.y, stop.lon, stop.lat);
				w.toEnd[k] = SearchData.distance(e.x, e.y, stop.lon, stop.lat);
				if (k > 0) {
					SearchData.Stop prev = line.stops.get(k - 1);
					w.ride[k] = w.ride[k - 1] + STOP_MINUTES
							+ SearchData.distance(prev.lon, prev.lat, stop.lon, stop.lat) / BUS_SPEED;
				}
			}
			w.board = new double[n];
			w.boardAt = new int[n];
			int best = -1;
			for (int k = 0; k < n; k++) {
				if (w.toStart[k] <= WALK_MAX && (best < 0
						|| w.toStart[k] / WALK_SPEED - w.ride[k] < w.toStart[best] / WALK_SPEED - w.ride[best])) {
					best = k;
				}
				w.boardAt[k] = best;
				w.board[k] = best < 0 ? -1 : w.toStart[best] / WALK_SPEED + w.ride[k] - w.ride[best];
			}
			w.alight = new double[n];
			w.alightAt = new int[n];
			best = -1;
			for (int k = n - 1; k >= 0; k--) {
				if (w.toEnd[k] <= WALK_MAX && (best < 0
						|| w.toEnd[k] / WALK_SPEED + w.ride[k] < w.toEnd[best] / WALK_SPEED + w.ride[best])) {
					best = k;
				}
				w.alightAt[k] = best;
				w.alight[k] = best < 0 ? -1 : w.ride[best] - w.ride[k] + w.toEnd[best] / WALK_SPEED;
			}
			ways.add(w);
		}
		return ways;
	}

	private List<Plan> plan(List<Way> ways, Point s, Point e) {
		List<Plan> plans = new ArrayList<Plan>();
		// One line: get on at the best stop before k, get off at k.
		for (Way w : ways) {
			Plan best = null;
			for (int k = 1; k < w.toEnd.length; k++) {
				int from = w.boardAt[k - 1];
				if (from >= 0 && w.toEnd[k] <= WALK_MAX) {
					Plan p = new Plan();
					p.legs.add(new Leg(w, from, k));
					measure(p, s, e);
					if (best == null || p.minutes < best.minutes) {
						best = p;
					}
				}
			}
			if (best != null) {
				plans.add(best);
			}
		}
		// Two lines: the stops where the second line is left for the end, by map cell, so that
		// each stop reached on a first line is only compared with the stops near it.
		double metresPerLon = 1.11195 * Math.cos(Math.toRadians(s.y / 100000.0));
		int cellLat = (int) Math.ceil(CHANGE_MAX / 1.11195);
		int cellLon = (int) Math.ceil(CHANGE_MAX / Math.max(metresPerLon, 0.1));
		Map<Long, List<Leg>> cells = new HashMap<Long, List<Leg>>();
		for (Way w : ways) {
			for (int m = 0; m < w.alight.length; m++) {
				if (w.alightAt[m] > m) {
					SearchData.Stop stop = w.line.stops.get(m);
					Long key = cell(stop.lon / cellLon, stop.lat / cellLat);
					if (!cells.containsKey(key)) {
						cells.put(key, new ArrayList<Leg>());
					}
					cells.get(key).add(new Leg(w, m, w.alightAt[m]));
				}
			}
		}
		Map<String, Plan> pairs = new HashMap<String, Plan>();
		for (Way a : ways) {
			for (int k = 1; k < a.board.length; k++) {
				int from = a.boardAt[k - 1];
				if (from < 0) {
					continue;
				}
				SearchData.Stop change = a.line.stops.get(k);
				for (int dx = -1; dx <= 1; dx++) {
					for (int dy = -1; dy <= 1; dy++) {
						List<Leg> near = cells.get(cell(change.lon / cellLon + dx, change.lat / cellLat + dy));
						for (int i = 0; near != null && i < near.size(); i++) {
							Leg second = near.get(i);
							SearchData.Stop to = second.way.line.stops.get(second.from);
							if (second.way == a || second.way.line.name.equals(a.line.name)
									|| SearchData.distance(change.lon, change.lat, to.lon, to.lat) > CHANGE_MAX) {
								continue;
							}
							Plan p = new Plan();
							p.legs.add(new Leg(a, from, k));
							p.legs.add(second);
							measure(p, s, e);
							String pair = a.line.name + "\t" + a.line.city + "\t" + second.way.line.name;
							if (!pairs.containsKey(pair) || p.minutes < pairs.get(pair).minutes) {
								pairs.put(pair, p);
							}
						}
					}
				}
			}
		}
		plans.addAll(pairs.values());
		return plans;
	}

	private static Long cell(int x, int y) {
		return ((long) x << 32) ^ (y & 0xffffffffL);
	}

	/** Sets the plan's minutes, metres walked and stops ridden. */
	private static void measure(Plan p, Point s, Point e) {
		p.minutes = 0;
		p.walk = 0;
		p.stops = 0;
		Point at = s;
		for (Leg leg : p.legs) {
			SearchData.Stop on = leg.way.line.stops.get(leg.from);
			int walk = SearchData.distance(at.x, at.y, on.lon, on.lat);
			p.walk += walk;
			p.minutes += walk / WALK_SPEED + leg.way.ride[leg.to] - leg.way.ride[leg.from];
			p.stops += leg.to - leg.from;
			SearchData.Stop off = leg.way.line.stops.get(leg.to);
			at = new Point(off.lon, off.lat);
		}
		int walk = SearchData.distance(at.x, at.y, e.x, e.y);
		p.walk += walk;
		p.minutes += walk / WALK_SPEED + (p.legs.size() - 1) * CHANGE_MINUTES;
	}

	private static void sort(List<Plan> plans, final RouteBean.BusType type) {
		Collections.sort(plans, new Comparator<Plan>() {
			@Override
			public int compare(Plan a, Plan b) {
				int c = 0;
				if (type == RouteBean.BusType.LAST_CHANGE) {
					c = a.legs.size() - b.legs.size();
				} else if (type == RouteBean.BusType.LAST_WALK) {
					c = a.walk - b.walk;
				}
				return c != 0 ? c : Double.compare(a.minutes, b.minutes);
			}
		});
	}

	/** The plan as the transfer list shows it and as the map draws it. */
	private static RouteTransferBean bean(Plan plan, POIObject start, POIObject end) {
		List<String> steps = new ArrayList<String>();
		List<BusLineObject> lines = new ArrayList<BusLineObject>();
		ArrayList<Point> path = new ArrayList<Point>();
		Vector<RouteObject.SegInfo> segs = new Vector<RouteObject.SegInfo>();
		List<String> stopNames = new ArrayList<String>();
		StringBuilder title = new StringBuilder();
		Point at = start.getPoint();
		path.add(at);
		for (Leg leg : plan.legs) {
			SearchData.Line line = leg.way.line;
			SearchData.Stop on = line.stops.get(leg.from);
			SearchData.Stop off = line.stops.get(leg.to);
			int walk = SearchData.distance(at.x, at.y, on.lon, on.lat);
			if (walk > 0) {
				step(steps, lines, segs, 0, "步行" + walk + "米到" + on.name, null, at);
			}
			BusLineObject busLine = new BusLineObject();
			busLine.setDetail(line.name);
			busLine.setCity(line.city);
			step(steps, lines, segs, 1, "乘坐" + line.name + "，在" + on.name + "上车，经过"
					+ (leg.to - leg.from) + "站到" + off.name + "下车", busLine, new Point(on.lon, on.lat));
			for (int k = leg.from; k <= leg.to; k++) {
				path.add(new Point(line.stops.get(k).lon, line.stops.get(k).lat));
			}
			stopNames.add(on.name);
			stopNames.add(off.name);
			title.append(title.length() > 0 ? " → " : "").append(line.name);
			at = new Point(off.lon, off.lat);
		}
		int walk = SearchData.distance(at.x, at.y, end.getLon(), end.getLat());
		if (walk > 0) {
			step(steps, lines, segs, 0, "步行" + walk + "米到" + (end.getName().length() > 0 ? end.getName() : "终点"),
					null, at);
		}
		path.add(end.getPoint());

		RouteObject route = new RouteObject();
		route.setLinePath(path);
		route.setSegInfos(segs);
		route.setmRedPOIs(stopNames);
		route.setCity(plan.legs.get(0).way.line.city);
		route.setLink(title.toString());
		RouteModule.frame(route);
		String info = "约" + Math.round(plan.minutes) + "分钟 · 乘车" + plan.stops + "站 · 步行" + plan.walk + "米";
		return new RouteTransferBean(title.toString(), info, steps, lines, route);
	}

	private static void step(List<String> steps, List<BusLineObject> lines,
			Vector<RouteObject.SegInfo> segs, int type, String text, BusLineObject line, Point from) {
		steps.add(text);
		lines.add(line);
		RouteObject.SegInfo seg = new RouteObject.SegInfo(type, text);
		seg.setActPoint(from);
		if (type == 1) {
			seg.setAction(7);
		}
		segs.add(seg);
	}
}
