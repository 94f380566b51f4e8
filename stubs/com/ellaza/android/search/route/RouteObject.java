// Stand-in for the outside search SDK: a bus or walk line to draw on the map.
package com.ellaza.android.search.route;

import android.graphics.Point;

import com.ellaza.android.search.offline.SearchData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A holder: the segments (one per stop or turn), the points of the line (x = lon, y = lat in
 * degrees x 100000) and the link. The names to mark, the map centre and zoom and the city the
 * app sets are not read back from it.
 */
public class RouteObject {

	private Vector<SegInfo> segInfos = new Vector<SegInfo>();
	private ArrayList<Point> linePath = new ArrayList<Point>();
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

	public void setmRedPOIs(List<String> redPOIs) {
	}

	public void setMLat(int lat) {
	}

	public void setMLon(int lon) {
	}

	public void setMZoomLevel(int zoomLevel) {
	}

	public void setCity(String city) {
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/** The length of the line path in whole kilometres. */
	public int getDis() {
		int metres = 0;
		for (int i = 1; linePath != null && i < linePath.size(); i++) {
			Point a = linePath.get(i - 1), b = linePath.get(i);
			metres += SearchData.distance(a.x, a.y, b.x, b.y);
		}
		return metres / 1000;
	}

	/**
	 * One segment: its text (the stop or road name) and its point. The type and action the app
	 * gives are not read back.
	 */
	public static class SegInfo {

		private final String info;
		private Point actPoint;

		public SegInfo(int type, String info) {
			this.info = info;
		}

		public String getInfo() {
			return info;
		}

		public void setAction(int action) {
		}

		public Point getActPoint() {
			return actPoint;
		}

		public void setActPoint(Point actPoint) {
			this.actPoint = actPoint;
		}
	}
}
