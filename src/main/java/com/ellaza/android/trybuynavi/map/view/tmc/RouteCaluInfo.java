package com.ellaza.android.trybuynavi.map.view.tmc;

import android.graphics.Point;

/**
 * What a route was calculated for: its start and end and the map view type (NaviController
 * navi type) at that time.
 */
public class RouteCaluInfo {

	public Point start;
	public Point end;
	public int style;
}
