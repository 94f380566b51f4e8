// Stand-in for the navigation engine (straight-leg routes, simulation, GPS following; no road data, no speech).
package com.ellaza.android.navi;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.ellaza.android.MPoiObject;
import com.ellaza.android.naviengine.MRouteInfo;
import com.ellaza.android.naviengine.MRoutePoisInfo;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.naviengine.NavigationListener;
import com.ellaza.android.naviengine.ProcessEvent;
import com.ellaza.android.naviengine.RoutePoiObject;
import com.ellaza.navi.TmcSection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Plans straight-leg routes through the points it is given, reports through its
 * NavigationListener on the main thread, drives the car along the route in simulation and
 * follows GPS fixes in real navigation.
 */
public class NaviController {

	private static final String ENGINE_VERSION = "navigation engine stand-in 1.0";
	private static final double EARTH_RADIUS = 6371000.0;
	/** Average speed for travel times, metres per second. */
	private static final double AVERAGE_SPEED = 50 / 3.6;
	/** Simulated speed at speed 1, metres per second; speed n drives n times as fast. */
	private static final double SIMULATION_SPEED = 60 / 3.6;
	private static final long TICK_MS = 1000;
	private static final double ARRIVAL_METRES = 30;
	private static final double OFF_ROUTE_METRES = 80;
	private static final long SPEECH_MS_PER_CHAR = 250;
	private static final String OFFLINE_FILE = "navi_route_offline.txt";
	private static final String ONLINE_FILE = "navi_route_online.txt";

	private static final int ACTION_START = 0;
	private static final int ACTION_STRAIGHT = 1;
	private static final int ACTION_SLIGHT_RIGHT = 2;
	private static final int ACTION_RIGHT = 3;
	private static final int ACTION_SHARP_RIGHT = 4;
	private static final int ACTION_U_TURN = 5;
	private static final int ACTION_SHARP_LEFT = 6;
	private static final int ACTION_LEFT = 7;
	private static final int ACTION_SLIGHT_LEFT = 8;
	private static final int ACTION_DESTINATION = 9;

	private static final int EVENT_ARRIVED = 0;
	private static final int EVENT_ROUTE_FAILED = 1;
	private static final int EVENT_ROUTING = 3;
	private static final int EVENT_REROUTING = 4;
	private static final int EVENT_ROUTE_READY = 5;
	private static final int EVENT_REROUTED = 6;
	private static final int EVENT_ROUTING_CANCELLED = 10;
	private static final int EVENT_GPS_FIXED = 12;
	private static final int EVENT_GPS_LOST = 13;
	private static final int EVENT_ROUTE_RESTORED = 15;
	private static final int EVENT_ERROR = 16;
	private static final int ERROR_NO_OFFLINE_DATA = 15;

	private final NaviMapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private NavigationListener listener;

	private String dataDir;
	private LocationManager locationManager;
	private boolean gpsRegistered;

	private int naviType;
	private int operationType;
	private boolean locked;
	private boolean carImage;

	private MPoiObject origin;
	private MPoiObject lastOrigin;
	private MPoiObject destination;
	private final TreeMap<Integer, MPoiObject> wayPoints = new TreeMap<Integer, MPoiObject>();
	private int avoidRoadTypes;
	private int engineType;
	private Runnable pendingRouting;

	private MRouteInfo routeInfo;
	private Point[] routePoints;
	/** Distance from the route start to each route point, metres. */
	private double[] routeStarts;
	private double routeLength;
	private boolean arrived;

	private boolean simulating;
	private boolean paused;
	private int simulationSpeed = 1;
	private double travelled;
	private Point simPoint;
	private float simHeading;
	private Point gpsPoint;
	private float gpsHeading;
	private boolean gpsFixed;
	private double gpsAlong;

	private volatile boolean playing;
	private boolean sound = true;
	private int speakMode;
	private boolean noRoutePlay;

	private final Runnable endOfSpeech = new Runnable() {
		@Override
		public void run() {
			playing = false;
		}
	};

	private final Runnable simulationStep = new Runnable() {
		@Override
		public void run() {
			if (!simulating || paused || routeInfo == null) {
				return;
			}
			float speed = (float) (SIMULATION_SPEED * simulationSpeed);
			travelled = Math.min(routeLength, travelled + speed * TICK_MS / 1000.0);
			driveTo(travelled, speed);
			if (travelled >= routeLength) {
				simulating = false;
				arrive();
			} else {
				handler.postDelayed(this, TICK_MS);
			}
		}
	};

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onGpsFix(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (status != LocationProvider.AVAILABLE) {
				gpsLost();
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			gpsLost();
		}
	};

	NaviController(NaviMapView mapView) {
		this.mapView = mapView;
	}

	// ---- life ----

	/** Only the data folder is used (saved routes, the offline data check). */
	public void init(String dataDir, String name, String resourcePath, Display display) {
		this.dataDir = dataDir;
		startGps();
	}

	public void init(String dataDir, String name, String resourcePath, Display display, String userId,
			String model) {
		init(dataDir, name, resourcePath, display);
	}

	/** Stops guidance, GPS and speech and forgets the planned route (its saved file stays). */
	public void destroy() {
		stopSimulation();
		cancelPending();
		if (gpsRegistered) {
			locationManager.removeUpdates(gpsListener);
			gpsRegistered = false;
		}
		gpsFixed = false;
		handler.removeCallbacks(endOfSpeech);
		playing = false;
		clearRoute();
	}

	/** Re-opens the map data after a download; the stand-in holds no map data, so nothing changes. */
	public void reset() {
	}

	public void setNavigationListener(NavigationListener listener) {
		this.listener = listener;
	}

	public String getEngineVersion() {
		return ENGINE_VERSION;
	}

	// ---- map view ----

	public void setCenter(Point point) {
		mapView.getController().setMapCenter(point);
	}

	public void zoomTo(int level) {
		mapView.getController().setZoomAndCenter(level, mapView.getController().getMapCenter());
	}

	public void zoomIn() {
		zoomTo((int) mapView.getController().getZoomLevel() + 1);
	}

	public void zoomOut() {
		zoomTo((int) Math.ceil(mapView.getController().getZoomLevel()) - 1);
	}

	public void setRotate(float degrees) {
		mapView.rotate(degrees);
	}

	public void showArrow(int index) {
		mapView.getUiController().setArrow(index);
	}

	/** 0 north up, 1 heading up, 2 heading up in 3D. */
	public void setNaviType(int type) {
		naviType = type;
		mapView.getController().setElevation(type == 2 ? 40 : 90);
		if (type == 0) {
			mapView.rotate(0);
		} else if (getCarPoint() != null) {
			mapView.rotate(carHeading());
		}
	}

	public int getNaviType() {
		return naviType;
	}

	/** 0 = the map follows the car, 1 = browsing. */
	public void setMapOperationType(int type) {
		operationType = type;
	}

	public int getMapOperationType() {
		return operationType;
	}

	public void doLockMap(boolean lock) {
		if (lock != locked) {
			locked = lock;
			mapView.notifyLockState(lock);
		}
		Point car = getCarPoint();
		if (lock && car != null) {
			setCenter(car);
		}
	}

	public boolean isLockMap() {
		return locked;
	}

	public void setCarImage(boolean show) {
		carImage = show;
		mapView.postInvalidate();
	}

	/** Where the car is: the simulated position, else the last GPS fix, else null. */
	public Point getCarPoint() {
		Point p = simulating ? simPoint : gpsPoint;
		return p == null ? null : new Point(p);
	}

	boolean isCarShown() {
		return carImage;
	}

	float carHeading() {
		return simulating ? simHeading : gpsHeading;
	}

	Point[] routePoints() {
		return routePoints;
	}

	// ---- route request ----

	public void setOrigPoint(MPoiObject poi) {
		origin = poi;
	}

	/** The origin used when none has been set. */
	public void setLastOrigPoint(RoutePoiObject poi, boolean flag) {
		lastOrigin = poi;
	}

	public void setDestPoint(MPoiObject poi) {
		destination = poi;
	}

	public void setWayPoint(int index, MPoiObject poi) {
		wayPoints.put(index, poi);
	}

	public int getWayPointNumber() {
		return wayPoints.size();
	}

	public void removeAllWayPoint() {
		wayPoints.clear();
	}

	/** 1 highway, 2 toll road, 4 ferry (the stand-in's straight legs use no roads). */
	public boolean isAvoidRoadType(int type) {
		return (avoidRoadTypes & type) != 0;
	}

	public void addAvoidRoadType(int type) {
		avoidRoadTypes |= type;
	}

	public void removeAvoidRoadType(int type) {
		avoidRoadTypes &= ~type;
	}

	public void removeAllAvoidRoadType() {
		avoidRoadTypes = 0;
	}

	/** 0 online, 2 offline (offline routing needs the offline base data). */
	public void setEngineType(int type) {
		engineType = type;
	}

	public int getEngineType() {
		return engineType;
	}

	/** The stand-in has no camera data to disable. */
	public void disableOfflineCameraData() {
	}

	// ---- routing ----

	/** Plans a route of the given type (0..3; straight legs whatever the type) and announces it. */
	public void startRoute(int type) {
		route(true);
	}

	/** Plans a route of the given type (0..3; straight legs whatever the type) without announcing it. */
	public void noPlayStartRoute(int type) {
		route(false);
	}

	private void route(final boolean speak) {
		cancelPending();
		stopSimulation();
		emit(EVENT_ROUTING, 0);
		pendingRouting = new Runnable() {
			@Override
			public void run() {
				pendingRouting = null;
				int error = plan(startPoi(), new ArrayList<MPoiObject>(wayPoints.values()), destination);
				if (error != 0) {
					emitNow(error, error == EVENT_ERROR ? ERROR_NO_OFFLINE_DATA : 0);
					return;
				}
				if (speak) {
					playText("路线规划完成，全程约" + Math.max(1, Math.round(routeLength / 1000)) + "公里");
				}
				emitNow(EVENT_ROUTE_READY, 0);
			}
		};
		handler.post(pendingRouting);
	}

	public void cancelRouting() {
		if (pendingRouting != null) {
			cancelPending();
			emit(EVENT_ROUTING_CANCELLED, 0);
		}
	}

	private void cancelPending() {
		if (pendingRouting != null) {
			handler.removeCallbacks(pendingRouting);
			pendingRouting = null;
		}
	}

	private MPoiObject startPoi() {
		return origin != null ? origin : lastOrigin;
	}

	public boolean isRouteExist() {
		return routeInfo != null;
	}

	public MRouteInfo getRouteInfo() {
		return routeInfo;
	}

	/** Chooses the plan to drive; the stand-in makes one plan per request, which is driven. */
	public void takeRoute(int planIndex) {
	}

	/** Restores the route saved for the current engine type (see getOfflineFile/getOnlineFile). */
	public void initRoute() {
		cancelPending();
		stopSimulation();
		if (!loadRoute(routeFile(engineType))) {
			emit(EVENT_ROUTE_FAILED, 0);
			return;
		}
		pendingRouting = new Runnable() {
			@Override
			public void run() {
				pendingRouting = null;
				int error = plan(startPoi(), new ArrayList<MPoiObject>(wayPoints.values()), destination);
				if (error != 0) {
					emitNow(error, error == EVENT_ERROR ? ERROR_NO_OFFLINE_DATA : 0);
				} else {
					emitNow(EVENT_ROUTE_RESTORED, 0);
				}
			}
		};
		handler.post(pendingRouting);
	}

	/** Removes the route and deletes its saved file. */
	public void removeRouteInfo() {
		removeRouteInfo(true);
	}

	public void removeRouteInfo(boolean deleteFile) {
		stopSimulation();
		cancelPending();
		clearRoute();
		destination = null;
		wayPoints.clear();
		if (deleteFile) {
			File f = routeFile(0);
			if (f != null) {
				f.delete();
			}
			f = routeFile(2);
			if (f != null) {
				f.delete();
			}
		}
	}

	private void clearRoute() {
		routeInfo = null;
		routePoints = null;
		routeStarts = null;
		routeLength = 0;
		mapView.getUiController().removeRouteArraw();
	}

	/** Name, under the data folder, of the saved offline route. */
	public String getOfflineFile() {
		return OFFLINE_FILE;
	}

	/** Name, under the data folder, of the saved online route. */
	public String getOnlineFile() {
		return ONLINE_FILE;
	}

	/** Traffic along the route; the stand-in has no traffic service, so none. */
	public TmcSection[] getTmcSections(int count) {
		return new TmcSection[0];
	}

	/**
	 * Plans straight legs from start through the way points to the end and keeps the result.
	 * Returns 0, or the event to report: 1 (a point is missing or start and end coincide) or 16
	 * (offline routing without offline data).
	 */
	private int plan(MPoiObject start, List<MPoiObject> vias, MPoiObject end) {
		if (start == null || end == null) {
			return EVENT_ROUTE_FAILED;
		}
		if (engineType == 2 && !hasOfflineData()) {
			return EVENT_ERROR;
		}
		List<MPoiObject> pois = new ArrayList<MPoiObject>();
		pois.add(start);
		pois.addAll(vias);
		pois.add(end);
		int n = pois.size();
		Point[] pts = new Point[n];
		for (int i = 0; i < n; i++) {
			pts[i] = target(pois.get(i));
		}
		double[] starts = new double[n];
		for (int i = 1; i < n; i++) {
			starts[i] = starts[i - 1] + distance(pts[i - 1], pts[i]);
		}
		double length = starts[n - 1];
		if (length < 1) {
			return EVENT_ROUTE_FAILED;
		}
		Vector<MRouteInfo.MActionInfo> actions = new Vector<MRouteInfo.MActionInfo>();
		Vector<MRouteInfo.RouteSegInfo> segs = new Vector<MRouteInfo.RouteSegInfo>();
		int minX = pts[0].x, maxX = pts[0].x, minY = pts[0].y, maxY = pts[0].y;
		for (int i = 0; i < n; i++) {
			float out = bearing(pts[Math.min(i, n - 2)], pts[Math.min(i, n - 2) + 1]);
			int action;
			if (i == 0) {
				action = ACTION_START;
			} else if (i == n - 1) {
				action = ACTION_DESTINATION;
			} else {
				action = turn(bearing(pts[i - 1], pts[i]), out);
			}
			int dis = i < n - 1 ? (int) Math.round(starts[i + 1] - starts[i]) : 0;
			actions.add(new MRouteInfo.MActionInfo(action, i, out, pts[i], name(pois.get(i)), dis));
			if (i < n - 1) {
				segs.add(new MRouteInfo.RouteSegInfo("", name(pois.get(i + 1))));
			}
			minX = Math.min(minX, pts[i].x);
			maxX = Math.max(maxX, pts[i].x);
			minY = Math.min(minY, pts[i].y);
			maxY = Math.max(maxY, pts[i].y);
		}
		Point center = new Point((minX + maxX) / 2, (minY + maxY) / 2);
		double widthM = distance(new Point(minX, center.y), new Point(maxX, center.y));
		double heightM = distance(new Point(center.x, minY), new Point(center.x, maxY));
		routeInfo = new MRouteInfo((int) Math.round(length / AVERAGE_SPEED), (int) Math.round(length), center,
				mapView.fitZoom(widthM, heightM), actions, segs,
				new MRoutePoisInfo(start, end, new Vector<MPoiObject>(vias)));
		routePoints = pts;
		routeStarts = starts;
		routeLength = length;
		arrived = false;
		origin = start;
		destination = end;
		wayPoints.clear();
		for (int i = 0; i < vias.size(); i++) {
			wayPoints.put(i, vias.get(i));
		}
		saveRoute(routeFile(engineType));
		mapView.postInvalidate();
		return 0;
	}

	private boolean hasOfflineData() {
		return dataDir != null && (new File(dataDir, "cn/base.dat").isFile()
				|| new File(dataDir, "cn/china/china.red").isFile());
	}

	/** The point a POI is reached at: its navigation point when it has one. */
	private static Point target(MPoiObject poi) {
		Point p = poi.getNaviPoint();
		if (p == null || (p.x == -1 && p.y == -1) || (p.x == 0 && p.y == 0)) {
			p = poi.getPoint();
		}
		return new Point(p);
	}

	private static String name(MPoiObject poi) {
		return poi.getName() == null ? "" : poi.getName();
	}

	private static int turn(float in, float out) {
		float d = out - in;
		while (d > 180) {
			d -= 360;
		}
		while (d <= -180) {
			d += 360;
		}
		float a = Math.abs(d);
		if (a < 20) {
			return ACTION_STRAIGHT;
		}
		if (a >= 165) {
			return ACTION_U_TURN;
		}
		if (d > 0) {
			return a < 60 ? ACTION_SLIGHT_RIGHT : a < 120 ? ACTION_RIGHT : ACTION_SHARP_RIGHT;
		}
		return a < 60 ? ACTION_SLIGHT_LEFT : a < 120 ? ACTION_LEFT : ACTION_SHARP_LEFT;
	}

	/** Great-circle distance in metres between two world points. */
	private static double distance(Point a, Point b) {
		double lat1 = Math.toRadians(a.y / 1e5);
		double lat2 = Math.toRadians(b.y / 1e5);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.x - a.x) / 1e5);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Initial bearing from a to b, degrees clockwise from north (0..360). */
	private static float bearing(Point a, Point b) {
		double lat1 = Math.toRadians(a.y / 1e5);
		double lat2 = Math.toRadians(b.y / 1e5);
		double dLon = Math.toRadians((b.x - a.x) / 1e5);
		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
		return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
	}

	/** Index of the leg (0..n-2) that holds the given distance from the start. */
	private int legAt(double along) {
		int leg = 0;
		while (leg < routeStarts.length - 2 && routeStarts[leg + 1] <= along) {
			leg++;
		}
		return leg;
	}

	private Point positionAt(double along) {
		int leg = legAt(along);
		double len = routeStarts[leg + 1] - routeStarts[leg];
		double f = len <= 0 ? 1 : Math.min(1, Math.max(0, (along - routeStarts[leg]) / len));
		Point a = routePoints[leg];
		Point b = routePoints[leg + 1];
		return new Point((int) Math.round(a.x + (b.x - a.x) * f), (int) Math.round(a.y + (b.y - a.y) * f));
	}

	/** Distance along the route of the route point nearest to p, and p's distance from it. */
	private double[] project(Point p) {
		double best = Double.MAX_VALUE;
		double along = 0;
		for (int i = 0; i < routePoints.length - 1; i++) {
			Point a = routePoints[i];
			Point b = routePoints[i + 1];
			double k = Math.toRadians(1e-5) * EARTH_RADIUS;
			double kx = k * Math.cos(Math.toRadians(a.y / 1e5));
			double bx = (b.x - a.x) * kx, by = (b.y - a.y) * k;
			double px = (p.x - a.x) * kx, py = (p.y - a.y) * k;
			double len2 = bx * bx + by * by;
			double t = len2 <= 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
			double dx = px - t * bx, dy = py - t * by;
			double d = Math.sqrt(dx * dx + dy * dy);
			if (d < best) {
				best = d;
				along = routeStarts[i] + t * (routeStarts[i + 1] - routeStarts[i]);
			}
		}
		return new double[] { along, best };
	}

	private NaviData naviData(double along, float speed) {
		int leg = legAt(along);
		double left = Math.max(0, routeLength - along);
		NaviData data = new NaviData();
		data.mTotalDistance = (int) Math.round(routeLength);
		data.mDistanceToEnd = (int) Math.round(left);
		data.mRemainTime = (int) Math.round(left / AVERAGE_SPEED);
		data.mTurnImgIndex = routeInfo.getActionInfos().get(leg + 1).getAction();
		MRouteInfo.RouteSegInfo seg = routeInfo.getSegInfos().get(leg);
		data.mCurrentRoadName = seg.getCurRoadName();
		data.mNextRoadName = seg.getNextRoadName();
		data.mCurSpeed = speed;
		return data;
	}

	private void follow(Point car, float heading) {
		if (locked && operationType == 0) {
			setCenter(car);
		}
		if (naviType != 0) {
			mapView.rotate(heading);
		}
		mapView.postInvalidate();
	}

	private void arrive() {
		if (arrived) {
			return;
		}
		arrived = true;
		playText("到达目的地");
		emit(EVENT_ARRIVED, 0);
	}

	// ---- simulation ----

	public void startSimulation() {
		if (routeInfo == null) {
			return;
		}
		handler.removeCallbacks(simulationStep);
		simulating = true;
		paused = false;
		arrived = false;
		travelled = 0;
		driveTo(0, (float) (SIMULATION_SPEED * simulationSpeed));
		handler.postDelayed(simulationStep, TICK_MS);
	}

	private void driveTo(double along, float speed) {
		simPoint = positionAt(along);
		simHeading = routeInfo.getActionInfos().get(legAt(along)).getCarAngle();
		follow(simPoint, simHeading);
		if (listener != null) {
			listener.onNaviDataChange(naviData(along, speed));
		}
	}

	public void stopSimulation() {
		handler.removeCallbacks(simulationStep);
		simulating = false;
		paused = false;
		mapView.postInvalidate();
	}

	public void pauseSimulation() {
		if (simulating) {
			paused = true;
			handler.removeCallbacks(simulationStep);
		}
	}

	public void rePlaySimulation() {
		if (simulating && paused) {
			paused = false;
			handler.postDelayed(simulationStep, TICK_MS);
		}
	}

	public boolean isPauseSimulation() {
		return paused;
	}

	public boolean isSimulating() {
		return simulating;
	}

	/** 1..5: the simulated car drives that many times the base speed. */
	public void setSimulationSpeed(int speed) {
		simulationSpeed = speed;
	}

	// ---- real navigation (GPS) ----

	private void startGps() {
		if (locationManager == null) {
			locationManager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
		}
		if (gpsRegistered || locationManager == null
				|| !locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			return;
		}
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, gpsListener,
				Looper.getMainLooper());
		gpsRegistered = true;
	}

	private void onGpsFix(Location location) {
		Point p = new Point((int) (location.getLongitude() * 100000), (int) (location.getLatitude() * 100000));
		if (location.hasBearing()) {
			gpsHeading = location.getBearing();
		} else if (gpsPoint != null && !gpsPoint.equals(p)) {
			gpsHeading = bearing(gpsPoint, p);
		}
		gpsPoint = p;
		if (!gpsFixed) {
			gpsFixed = true;
			emitNow(EVENT_GPS_FIXED, 0);
		}
		if (simulating) {
			return;
		}
		if (routeInfo == null) {
			follow(p, gpsHeading);
			return;
		}
		double[] onRoute = project(p);
		if (onRoute[1] > OFF_ROUTE_METRES) {
			reroute(p);
			return;
		}
		gpsAlong = onRoute[0];
		follow(p, gpsHeading);
		if (listener != null) {
			listener.onNaviDataChange(naviData(gpsAlong, location.hasSpeed() ? location.getSpeed() : 0));
		}
		if (routeLength - gpsAlong <= ARRIVAL_METRES) {
			arrive();
		}
	}

	/** Plans again from the car to the way points not yet passed and the destination. */
	private void reroute(Point car) {
		int leg = legAt(gpsAlong);
		List<MPoiObject> vias = new ArrayList<MPoiObject>(routeInfo.getRoutePoisInfo().getViaPois());
		List<MPoiObject> left = new ArrayList<MPoiObject>(vias.subList(Math.min(leg, vias.size()), vias.size()));
		MPoiObject start = new MPoiObject();
		start.setLon(car.x);
		start.setLat(car.y);
		emitNow(EVENT_REROUTING, 0);
		int error = plan(start, left, routeInfo.getRoutePoisInfo().getEndPoi());
		gpsAlong = 0;
		emitNow(error == 0 ? EVENT_REROUTED : error, error == EVENT_ERROR ? ERROR_NO_OFFLINE_DATA : 0);
	}

	private void gpsLost() {
		if (gpsFixed) {
			gpsFixed = false;
			emitNow(EVENT_GPS_LOST, 0);
		}
	}

	public boolean isRealNaving() {
		return routeInfo != null && !simulating && gpsFixed;
	}

	// ---- voice (state only: the stand-in has no speech output) ----

	/** "Speaks" the text when sound is on: isPlaying is true for about 250 ms per character. */
	public void playText(String text) {
		if (!sound || text == null || text.length() == 0) {
			return;
		}
		playing = true;
		handler.removeCallbacks(endOfSpeech);
		handler.postDelayed(endOfSpeech, SPEECH_MS_PER_CHAR * text.length());
	}

	public boolean isPlaying() {
		return playing;
	}

	public void enableSound(boolean on) {
		sound = on;
		if (!on) {
			handler.removeCallbacks(endOfSpeech);
			playing = false;
		}
	}

	public boolean isEnableSound() {
		return sound;
	}

	/** 0..2: how much the engine says during guidance. */
	public void setSpeakMode(int mode) {
		speakMode = mode;
	}

	/** Whether the engine speaks (e.g. camera warnings) when no route is being driven. */
	public void enableNoRoutePlay(boolean play) {
		noRoutePlay = play;
	}

	// ---- events ----

	private void emit(final int event, final int errorCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				emitNow(event, errorCode);
			}
		});
	}

	private void emitNow(int event, int errorCode) {
		if (listener != null) {
			listener.onNaviProcessEvent(event, new ProcessEvent(errorCode));
		}
	}

	// ---- saved route ----

	private File routeFile(int type) {
		if (dataDir == null) {
			return null;
		}
		return new File(dataDir, type == 2 ? OFFLINE_FILE : ONLINE_FILE);
	}

	private static String clean(String s) {
		return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
	}

	/** One line per point: kind (O, W, D), lon, lat, name, region; tab separated. */
	private void saveRoute(File file) {
		if (file == null || routeInfo == null) {
			return;
		}
		MRoutePoisInfo pois = routeInfo.getRoutePoisInfo();
		StringBuilder sb = new StringBuilder();
		appendPoi(sb, "O", pois.getStartPoi());
		for (MPoiObject via : pois.getViaPois()) {
			appendPoi(sb, "W", via);
		}
		appendPoi(sb, "D", pois.getEndPoi());
		file.getParentFile().mkdirs();
		Writer w = null;
		try {
			w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			w.write(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (w != null) {
				try {
					w.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void appendPoi(StringBuilder sb, String kind, MPoiObject poi) {
		Point p = target(poi);
		sb.append(kind).append('\t').append(p.x).append('\t').append(p.y).append('\t').append(clean(poi.getName()))
				.append('\t').append(clean(poi.getRegionName())).append('\n');
	}

	private boolean loadRoute(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		MPoiObject start = null;
		MPoiObject end = null;
		List<MPoiObject> vias = new ArrayList<MPoiObject>();
		BufferedReader r = null;
		try {
			r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				String[] f = line.split("\t", -1);
				if (f.length == 5) {
					MPoiObject poi = new MPoiObject();
					poi.setLon(Integer.parseInt(f[1]));
					poi.setLat(Integer.parseInt(f[2]));
					poi.setName(f[3]);
					poi.setRegionName(f[4]);
					if ("O".equals(f[0])) {
						start = poi;
					} else if ("W".equals(f[0])) {
						vias.add(poi);
					} else if ("D".equals(f[0])) {
						end = poi;
					}
				}
			}
		} catch (IOException e) {
			return false;
		} catch (NumberFormatException e) {
			return false;
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
				}
			}
		}
		if (start == null || end == null) {
			return false;
		}
		origin = start;
		destination = end;
		wayPoints.clear();
		for (int i = 0; i < vias.size(); i++) {
			wayPoints.put(i, vias.get(i));
		}
		return true;
	}
}
