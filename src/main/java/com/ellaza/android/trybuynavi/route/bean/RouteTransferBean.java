package com.ellaza.android.trybuynavi.route.bean;

import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.route.RouteObject;

import java.util.List;

/**
 * One bus transfer plan: its lines ("1路 → 2路"), a summary (time, stops, walk), the steps to
 * follow, the bus line of each step (null for a walk) and the whole way as a line for the map.
 */
public class RouteTransferBean {

	private final String title;
	private final String info;
	private final List<String> steps;
	private final List<BusLineObject> lines;
	private final RouteObject route;

	public RouteTransferBean(String title, String info, List<String> steps,
			List<BusLineObject> lines, RouteObject route) {
		this.title = title;
		this.info = info;
		this.steps = steps;
		this.lines = lines;
		this.route = route;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public List<String> getSteps() {
		return steps;
	}

	public List<BusLineObject> getLines() {
		return lines;
	}

	public RouteObject getRoute() {
		return route;
	}
}
