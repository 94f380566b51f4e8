// Stand-in for the outside search SDK: a bus or walk line to draw on the map.
package com.ellaza.android.search.route;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A holder: the segments (one per stop or turn), the points of the line (x = lon, y = lat in
 * degrees x 100000), the names to mark, the map centre and zoom, the city and the link.
 */
public class RouteObject {

	private Vector<SegInfo> segInfos = new Vector<SegInfo>();
	private ArrayList<Point> linePath = new ArrayList<Point>();
	private List<String> mRedPOIs = new ArrayList<String>();
	private int mLat;
	private int mLon;
	private int mZoomLevel;
	private String city;
	private String link;

	public RouteObject() {
	}

	public Vector<SegInfo> getSegInfos() {
		return segInfos;
	}

	public void setSegInfos(Vector<SegInfo> segInfos) {
		this.segInfos = segInfos;
	}

	public ArrayList<Point> getLinePath() {
		return linePath;
	}

	public void setLinePath(ArrayList<Point> linePath) {
		this.linePath = linePath;
	}

	public List<String> getmRedPOIs() {
		return mRedPOIs;
	}

	public void setmRedPOIs(List<String> redPOIs) {
		mRedPOIs = redPOIs;
	}

	public int getMLat() {
		return mLat;
	}

	public void setMLat(int lat) {
		mLat = lat;
	}

	public int getMLon() {
		return mLon;
	}

	public void setMLon(int lon) {
		mLon = lon;
	}

	public int getMZoomLevel() {
		return mZoomLevel;
	}

	public void setMZoomLevel(int zoomLevel) {
		mZoomLevel = zoomLevel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/** The length of the line path in whole kilometres. */
	public int getDis() {
		double metres = 0;
		for (int i = 1; linePath != null && i < linePath.size(); i++) {
			Point a = linePath.get(i - 1), b = linePath.get(i);
			double dy = (b.y - a.y) / 100000.0 * 111195;
			double dx = (b.x - a.x) / 100000.0 * 111195 * Math.cos(Math.toRadians(a.y / 100000.0));
			metres += Math.sqrt(dx * dx + dy * dy);
		}
		return (int) (metres / 1000);
	}

	/** One segment: its type, its text (the stop or road name), its action and its point. */
	public static class SegInfo {

		private final int type;
		private final String info;
		private int action;
		private Point actPoint;

		public SegInfo(int type, String info) {
			this.type = type;
			this.info = info;
		}

		public int getType() {
			return type;
		}

		public String getInfo() {
			return info;
		}

		public int getAction() {
			return action;
		}

		public void setAction(int action) {
			this.action = action;
		}

		public Point getActPoint() {
			return actPoint;
		}

		public void setActPoint(Point actPoint) {
			this.actPoint = actPoint;
		}
	}
}
