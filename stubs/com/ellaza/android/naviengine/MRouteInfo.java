// Stand-in for the navigation engine's route description (a planned route and its steps).
package com.ellaza.android.naviengine;

import android.graphics.Point;

import com.ellaza.navi.TmcSection;

import java.util.Vector;

public class MRouteInfo {

	private final int time;
	private final int dis;
	private final int lon;
	private final int lat;
	private final int zoomLevel;
	private final Vector<MActionInfo> actionInfos;
	private final Vector<RouteSegInfo> segInfos;
	public MRoutePoisInfo mRoutePoisInfo;

	public MRouteInfo(int time, int dis, Point center, int zoomLevel, Vector<MActionInfo> actionInfos,
			Vector<RouteSegInfo> segInfos, MRoutePoisInfo routePoisInfo) {
		this.time = time;
		this.dis = dis;
		this.lon = center.x;
		this.lat = center.y;
		this.zoomLevel = zoomLevel;
		this.actionInfos = actionInfos;
		this.segInfos = segInfos;
		this.mRoutePoisInfo = routePoisInfo;
	}

	/** Travel time in seconds. */
	public int getTime() {
		return time;
	}

	/** Length in metres. */
	public int getDis() {
		return dis;
	}

	/** Centre of the route's bounds. */
	public int getLon() {
		return lon;
	}

	public int getLat() {
		return lat;
	}

	/** Zoom level that shows the whole route. */
	public int getZoomLevel() {
		return zoomLevel;
	}

	public Vector<MActionInfo> getActionInfos() {
		return actionInfos;
	}

	public Vector<RouteSegInfo> getSegInfos() {
		return segInfos;
	}

	public MRoutePoisInfo getRoutePoisInfo() {
		return mRoutePoisInfo;
	}

	/** One step of the route: what to do at a point. */
	public static class MActionInfo {

		private final int action;
		private final int arrowPosition;
		private final float carAngle;
		private final Point actPoint;
		private String info;
		private final int dis;

		public MActionInfo(int action, int arrowPosition, float carAngle, Point actPoint, String info, int dis) {
			this.action = action;
			this.arrowPosition = arrowPosition;
			this.carAngle = carAngle;
			this.actPoint = new Point(actPoint);
			this.info = info;
			this.dis = dis;
		}

		/**
		 * Index of the turn picture: 0 start, 1 straight on, 2 slight right, 3 right, 4 sharp
		 * right, 5 U-turn, 6 sharp left, 7 left, 8 slight left, 9 destination.
		 */
		public int getAction() {
			return action;
		}

		/** Index of this step, as shown by NaviController.showArrow. */
		public int getArrowPosition() {
			return arrowPosition;
		}

		/** Heading after this step, degrees clockwise from north. */
		public float getCarAngle() {
			return carAngle;
		}

		public Point getActPoint() {
			return new Point(actPoint);
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		/** Metres from this step to the next one. */
		public int getDis() {
			return dis;
		}

		/** Traffic along this step; the stand-in has no traffic service, so none. */
		public TmcSection[] getTmcSection() {
			return new TmcSection[0];
		}
	}

	/** One leg of the route. */
	public static class RouteSegInfo {

		private final String curRoadName;
		private final String nextRoadName;

		public RouteSegInfo(String curRoadName, String nextRoadName) {
			this.curRoadName = curRoadName;
			this.nextRoadName = nextRoadName;
		}

		public String getCurRoadName() {
			return curRoadName;
		}

		public String getNextRoadName() {
			return nextRoadName;
		}
	}
}
