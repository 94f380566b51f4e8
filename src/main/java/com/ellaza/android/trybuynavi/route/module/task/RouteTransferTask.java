package com.ellaza.android.trybuynavi.route.module.task;

import android.content.Context;
import android.graphics.Point;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.location.DataAnalysis;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.bus.BusSearcher;
import com.ellaza.android.search.bus.BusSearcherImpl;
import com.ellaza.android.search.poi.POISearchResult;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.route.bean.RouteBean;
import com.ellaza.android.trybuynavi.route.bean.RouteTransferBean;
import com.ellaza.android.trybuynavi.route.module.RouteModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The bus transfer plans from the start to the end of a RouteBean, found with the search SDK: the
 * bus stations (POIs of type BUS_STATION) within WALK_MAX of the start and of the end, the lines
 * that stop there and the stops of those lines. A plan takes one line, or two lines with a change
 * between stops at most CHANGE_MAX apart; the best plan of each line or pair of lines is kept. The
 * plans are ordered by the bean's bus type (FAST: time, LAST_CHANGE: fewest lines, LAST_WALK:
 * least walking) and answered as ROUTE_BUS_RETURN with a list of RouteTransferBean, or 430081
 * when there is none.
 */
public class RouteTransferTask extends AsynchTask implements SearcherListener {

	/** The search type code of bus stations. */
	private static final String BUS_STATION = "2301";
	/** Farthest walk, in metres, to or from a stop, and between the stops of a change. */
	private static final int WALK_MAX = 1000, CHANGE_MAX = 300, MAX_PLANS = 5;
	/** Metres a minute by bus and on foot; minutes a stop and a change cost. */
	private static final double BUS_SPEED = 333, WALK_SPEED = 80, STOP_MINUTES = 1, CHANGE_MINUTES = 5;

	/** A bus line and its stops in travel order. */
	private static class Line {
		BusLineObject bus;
		List<String> names = new ArrayList<String>();
		List<Point> stops = new ArrayList<Point>();
	}

	/**
	 * A plan from the start: the lines ridden, its steps (with the bus line of each, null for a
	 * walk) and its way as the map draws it, and its cost so far.
	 */
	private static class Plan {
		final List<Line> lines = new ArrayList<Line>();
		final List<String> steps = new ArrayList<String>();
		final List<BusLineObject> buses = new ArrayList<BusLineObject>();
		final Vector<RouteObject.SegInfo> segs = new Vector<RouteObject.SegInfo>();
		final ArrayList<Point> path = new ArrayList<Point>();
		final List<String> stopNames = new ArrayList<String>();
		final StringBuilder title = new StringBuilder();
		double minutes;
		int walk, stops;

		Plan(Point start) {
			path.add(start);
		}

		Plan walk(Point to, String name) {
			Point at = path.get(path.size() - 1);
			int metres = distance(at, to);
			if (metres > 0) {
				step(0, "步行" + metres + "米到" + name, null, at);
			}
			walk += metres;
			minutes += metres / WALK_SPEED;
			path.add(to);
			return this;
		}

		/** Walks to stop "from" of the line and rides it to stop "to". */
		Plan ride(Line line, int from, int to) {
			String on = line.names.get(from), off = line.names.get(to);
			walk(line.stops.get(from), on);
			step(1, "乘坐" + line.bus.getDetail() + "，在" + on + "上车，经过" + (to - from) + "站到" + off + "下车",
					line.bus, line.stops.get(from));
			path.addAll(line.stops.subList(from + 1, to + 1));
			stopNames.add(on);
			stopNames.add(off);
			title.append(title.length() > 0 ? " → " : "").append(line.bus.getDetail());
			for (int k = from; k < to; k++) {
				minutes += STOP_MINUTES + distance(line.stops.get(k), line.stops.get(k + 1)) / BUS_SPEED;
			}
			minutes += lines.isEmpty() ? 0 : CHANGE_MINUTES;
			stops += to - from;
			lines.add(line);
			return this;
		}

		private void step(int type, String text, BusLineObject bus, Point from) {
			steps.add(text);
			buses.add(bus);
			RouteObject.SegInfo seg = new RouteObject.SegInfo(type, text);
			seg.setActPoint(from);
			if (type == 1) {
				seg.setAction(7);
			}
			segs.add(seg);
		}

		/** The plan as the transfer list shows it and as the map draws it. */
		RouteTransferBean bean() {
			RouteObject route = new RouteObject();
			route.setLinePath(path);
			route.setSegInfos(segs);
			route.setmRedPOIs(stopNames);
			route.setCity(lines.get(0).bus.getCity());
			route.setLink(title.toString());
			RouteModule.frame(route);
			String info = "约" + Math.round(minutes) + "分钟 · 乘车" + stops + "站 · 步行" + walk + "米";
			return new RouteTransferBean(title.toString(), info, steps, buses, route);
		}
	}

	/** The lines through the bus stations near the start or the end, by name and city. */
	private final Map<String, Line> mLines = new HashMap<String, Line>();
	private Object mResult;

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
			readLinesNear(start);
			readLinesNear(end);
			String name = end.getName().length() > 0 ? end.getName() : "终点";
			plans = plans(mLines.values(), start.getPoint(), end.getPoint(), name);
			sort(plans, bean.getBusType());
		}
		ViewPara vp = new ViewPara();
		if (plans.isEmpty()) {
			vp.setActionType(430081);
		} else {
			ArrayList<RouteTransferBean> result = new ArrayList<RouteTransferBean>();
			for (Plan plan : plans.subList(0, Math.min(MAX_PLANS, plans.size()))) {
				result.add(plan.bean());
			}
			ViewPara done = new ViewPara();
			done.setActionType(430083);
			sendAction(done);
			vp.setActionType(RouteAction.ROUTE_BUS_RETURN);
			vp.setObj(result);
		}
		sendAction(vp);
	}

	@Override
	public void onResult(Object result, int code, int status) {
		mResult = result;
	}

	/** Reads the lines, with their stops, that stop at the bus stations within WALK_MAX of poi. */
	@SuppressWarnings("unchecked")
	private void readLinesNear(POIObject poi) {
		POISearcher searcher = new POISearcherImpl(context);
		searcher.setOnResultListener(this);
		searcher.searchNearPoiByType(BUS_STATION, poi.getCity(), poi.getLat(), poi.getLon(), "0", "1", true);
		BusSearcher bus = new BusSearcherImpl(context);
		bus.setOnResultListener(this);
		if (!(mResult instanceof POISearchResult) || ((POISearchResult) mResult).getList() == null) {
			return;
		}
		for (com.ellaza.android.search.poi.POIObject station : ((POISearchResult) mResult).getList()) {
			if (station.getDistance() > WALK_MAX) {
				break;
			}
			bus.searchLineByStation(station.getCity(), station.getName());
			if (!(mResult instanceof List)) {
				continue;
			}
			for (BusLineObject item : (List<BusLineObject>) mResult) {
				String key = item.getDetail() + "\t" + item.getCity();
				if (!mLines.containsKey(key)) {
					mLines.put(key, read(bus, item));
				}
			}
		}
	}

	/** The line with its stops (from its turnDetail, "stop@x,y;..."; none when it has no detail). */
	private Line read(BusSearcher bus, BusLineObject item) {
		Line line = new Line();
		line.bus = item;
		bus.searchLineDetailByLine(item.getDetail(), item.getCity(), 0, 0);
		if (!(mResult instanceof BusLineObject) || ((BusLineObject) mResult).getTurnDetail() == null) {
			return line;
		}
		for (String stop : ((BusLineObject) mResult).getTurnDetail().split(";")) {
			int at = stop.lastIndexOf('@');
			String[] xy = stop.substring(at + 1).split(",");
			line.names.add(stop.substring(0, at));
			line.stops.add(new Point(DataAnalysis.getLocationNum(xy[0]), DataAnalysis.getLocationNum(xy[1])));
		}
		return line;
	}

	/**
	 * The best plan on each line, and on each pair of lines, from s to e (called endName). A line
	 * is taken at its stop nearest the start and left at its stop nearest the end.
	 */
	private static List<Plan> plans(Collection<Line> all, Point s, Point e, String endName) {
		Map<List<Line>, Plan> best = new HashMap<List<Line>, Plan>();
		for (Line a : all) {
			int on = nearest(a, s);
			if (on < 0) {
				continue;
			}
			if (nearest(a, e) > on) {
				keep(best, new Plan(s).ride(a, on, nearest(a, e)).walk(e, endName));
			}
			for (Line b : all) {
				int off = nearest(b, e);
				for (int k = on + 1; b != a && k < a.stops.size(); k++) {
					for (int m = 0; m < off; m++) {
						if (distance(a.stops.get(k), b.stops.get(m)) <= CHANGE_MAX) {
							keep(best, new Plan(s).ride(a, on, k).ride(b, m, off).walk(e, endName));
						}
					}
				}
			}
		}
		return new ArrayList<Plan>(best.values());
	}

	/** The stop of the line nearest to p, or -1 when none is within WALK_MAX. */
	private static int nearest(Line line, Point p) {
		int best = -1;
		for (int k = 0; k < line.stops.size(); k++) {
			if (distance(p, line.stops.get(k)) <= (best < 0 ? WALK_MAX : distance(p, line.stops.get(best)))) {
				best = k;
			}
		}
		return best;
	}

	/** Keeps p unless a plan on the same lines is as fast. */
	private static void keep(Map<List<Line>, Plan> best, Plan p) {
		if (!best.containsKey(p.lines) || p.minutes < best.get(p.lines).minutes) {
			best.put(p.lines, p);
		}
	}

	/** Metres between two near points given in degrees x 100000 (0.00001 degree is 1.11 m). */
	private static int distance(Point a, Point b) {
		double dx = (a.x - b.x) * Math.cos(Math.toRadians(a.y / 100000.0));
		return (int) Math.round(Math.hypot(dx, a.y - b.y) * 1.11195);
	}

	private static void sort(List<Plan> plans, final RouteBean.BusType type) {
		Collections.sort(plans, new Comparator<Plan>() {
			@Override
			public int compare(Plan a, Plan b) {
				int c = 0;
				if (type == RouteBean.BusType.LAST_CHANGE) {
					c = a.lines.size() - b.lines.size();
				} else if (type == RouteBean.BusType.LAST_WALK) {
					c = a.walk - b.walk;
				}
				return c != 0 ? c : Double.compare(a.minutes, b.minutes);
			}
		});
	}
}
