package com.ellaza.android.trybuynavi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import com.ellaza.android.maps.MapController;
import com.ellaza.android.overlay.GLAnnotIconInfo;
import com.ellaza.android.overlay.MMarker;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.map.PolylineOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus or walk line (search RouteObject) on the map screen's map: the line through its
 * path, a marker on each stop or turn, and the bubble of the stop being looked at. The previous
 * and next buttons of the route bar step through the stops.
 */
public class LineViewController {

	private RouteObject routeObject;
	private PolylineOverlay lineOverlay;
	private final List<MMarker> stopMarkers = new ArrayList<MMarker>();
	/** The stop being looked at; -1 while the whole line is shown. */
	private int position = -1;

	public LineViewController(Context context) {
	}

	public void setRouteObject(RouteObject routeObject) {
		this.routeObject = routeObject;
	}

	public RouteObject getRouteObject() {
		return routeObject;
	}

	private MapController controller() {
		return NaviManager.getNaviManager().getNaviMapView().getController();
	}

	/**
	 * Draws the line and its stops; index selects the stop to show, a negative index shows the
	 * whole line.
	 */
	public void showLineUI(int index) {
		removeFromMap();
		if (routeObject == null) {
			return;
		}
		List<Point> path = routeObject.getLinePath();
		if (path != null && path.size() > 1) {
			lineOverlay = new PolylineOverlay(path.toArray(new Point[path.size()]), false);
			controller().addOverlay(lineOverlay);
		}
		for (int i = 0; i < getLineSize(); i++) {
			RouteObject.SegInfo seg = routeObject.getSegInfos().get(i);
			if (seg == null || seg.getActPoint() == null) {
				stopMarkers.add(null);
				continue;
			}
			MMarker marker = new MMarker(stopPoi(seg), stopIcon(i));
			marker.mIndex = i;
			marker.mIsDetailTip = false;
			controller().addAnnotation(marker.getAnnot());
			stopMarkers.add(marker);
		}
		if (index >= 0 && index < getLineSize()) {
			showRouteAtIndex(index);
		} else {
			position = -1;
			NaviManager.getNaviManager().showFullBusWalk();
		}
	}

	private POIObject stopPoi(RouteObject.SegInfo seg) {
		POIObject poi = new POIObject();
		poi.setLon(seg.getActPoint().x);
		poi.setLat(seg.getActPoint().y);
		poi.setName(seg.getInfo());
		poi.setStation(true);
		return poi;
	}

	/** Start and end of the line get their own icons, the stops between the via icon. */
	private GLAnnotIconInfo stopIcon(int i) {
		GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
		if (i == 0) {
			iconInfo.iconId = 2002;
		} else if (i == getLineSize() - 1) {
			iconInfo.iconId = 2003;
		} else {
			iconInfo.iconId = 4011;
		}
		iconInfo.iconPvoit = new PointF(0.5f, 1f);
		return iconInfo;
	}

	/** Number of stops of the line shown; 0 when no line is shown. */
	public int getLineSize() {
		if (routeObject == null || routeObject.getSegInfos() == null) {
			return 0;
		}
		return routeObject.getSegInfos().size();
	}

	/**
	 * Makes position the stop being looked at, kept within the line. True when it is the first
	 * or the last stop.
	 */
	public boolean setRoutePosition(int position) {
		int size = getLineSize();
		if (size == 0) {
			return true;
		}
		this.position = Math.max(0, Math.min(size - 1, position));
		return this.position == 0 || this.position == size - 1;
	}

	/**
	 * Steps by step stops (-1 previous, 1 next) and shows that stop. True at the first or last
	 * stop.
	 */
	public boolean dealRoutePosition(int step) {
		int from = position < 0 ? (step > 0 ? -1 : getLineSize()) : position;
		return showRouteAtIndex(from + step);
	}

	/**
	 * Shows the stop at index with its bubble and centres the map on it. True at the first or
	 * last stop.
	 */
	public boolean showRouteAtIndex(int index) {
		boolean atEnd = setRoutePosition(index);
		if (getLineSize() == 0) {
			return atEnd;
		}
		MMarker marker = position < stopMarkers.size() ? stopMarkers.get(position) : null;
		if (marker != null) {
			NaviManager.getNaviManager().getNaviController().doLockMap(false);
			MMarker bubble = new MMarker(marker.mPoi, stopIcon(position));
			bubble.mIsDetailTip = false;
			NaviManager.getNaviManager().getBubbleOverlay().addOverlay(bubble, false);
			controller().setZoomAndCenter(Math.max(controller().getZoomLevel(), 14f),
					marker.getPoint());
		}
		return atEnd;
	}

	/** Takes the line off the map and forgets it. */
	public void clearLineView() {
		removeFromMap();
		routeObject = null;
		position = -1;
	}

	private void removeFromMap() {
		if (NaviManager.getNaviManager().getNaviMapView() == null) {
			return;
		}
		if (lineOverlay != null) {
			controller().removeOverlay(lineOverlay);
			lineOverlay = null;
		}
		for (MMarker marker : stopMarkers) {
			if (marker != null) {
				controller().removeAnnotation(marker.getAnnot());
			}
		}
		stopMarkers.clear();
	}
}
