// Stand-in for the navigation map view (map view plus route, car and turn arrow).
package com.ellaza.android.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.ellaza.android.maps.MMapView;
import com.ellaza.android.maps.listener.OnLoadListener;
import com.ellaza.android.maps.listener.OnMapAttrsChangeListener;
import com.ellaza.android.maps.listener.OnMapTouchListener;
import com.ellaza.android.naviengine.MRouteInfo;

import java.util.Vector;

/**
 * The plain map view plus the planned route, the car and the turn arrow, with the navigation
 * engine and UI controller that work on it.
 */
public class NaviMapView extends MMapView {

	private final UiController uiController;
	private final NaviController naviController;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NaviMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		uiController = new UiController(this);
		naviController = new NaviController(this);
	}

	public NaviController getNaviController() {
		return naviController;
	}

	public UiController getUiController() {
		return uiController;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
		postLoaded();
	}

	public void setOnMapAttrsChangeListener(OnMapAttrsChangeListener listener) {
		attrsListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	/** Shows only the route being driven; the stand-in plans one route, which it always shows. */
	public void showCurrentRoute() {
	}

	/** Shows every planned route, the given plan highlighted; the stand-in plans one. */
	public void showAllRoutes(int planIndex) {
	}

	public void onDestroy() {
		naviController.stopSimulation();
		mainHandler.removeCallbacksAndMessages(null);
		loadListener = null;
		attrsListener = null;
		touchListener = null;
	}

	public int getMapOperationType() {
		return naviController.getMapOperationType();
	}

	void rotate(float degrees) {
		rotateTo(degrees);
	}

	void notifyLockState(boolean locked) {
		if (attrsListener != null) {
			attrsListener.onMapLockState(locked);
		}
	}

	/** Highest zoom level at which an area of the given size (metres) fits in the view. */
	int fitZoom(double widthMetres, double heightMetres) {
		int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		double need = Math.max(widthMetres / (w * 0.8), heightMetres / (h * 0.8));
		if (need <= 0) {
			return 14;
		}
		int zoom = (int) Math.floor(Math.log(metresPerPixel(0) / need) / Math.log(2));
		return Math.max(0, Math.min(14, zoom));
	}

	@Override
	protected void drawRouteLayer(Canvas canvas) {
		Point[] points = naviController.routePoints();
		if (points == null || points.length < 2) {
			return;
		}
		Path path = new Path();
		for (int i = 0; i < points.length; i++) {
			PointF p = toScreen(points[i]);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(dp(8));
		paint.setColor(Color.rgb(0x1b, 0x4f, 0x9c));
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(dp(5));
		paint.setColor(Color.rgb(0x3c, 0x8c, 0xf0));
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawArrow(canvas);
		Point car = naviController.getCarPoint();
		if (naviController.isCarShown() && car != null) {
			drawCar(canvas, toScreen(car), naviController.carHeading());
		}
	}

	/** Angle on screen (0 = up, clockwise) of a heading on the map. */
	private double screenAngle(float heading) {
		return Math.toRadians(heading - rotation);
	}

	private void drawArrow(Canvas canvas) {
		MRouteInfo route = naviController.getRouteInfo();
		if (route == null || uiController.arrow < 0) {
			return;
		}
		Vector<MRouteInfo.MActionInfo> actions = route.getActionInfos();
		if (uiController.arrow >= actions.size()) {
			return;
		}
		MRouteInfo.MActionInfo action = actions.get(uiController.arrow);
		PointF p = toScreen(action.getActPoint());
		double a = screenAngle(action.getCarAngle());
		float len = dp(40);
		float ex = (float) (p.x + Math.sin(a) * len);
		float ey = (float) (p.y - Math.cos(a) * len);
		Path head = new Path();
		head.moveTo((float) (ex + Math.sin(a) * dp(10)), (float) (ey - Math.cos(a) * dp(10)));
		head.lineTo((float) (ex + Math.cos(a) * dp(8)), (float) (ey + Math.sin(a) * dp(8)));
		head.lineTo((float) (ex - Math.cos(a) * dp(8)), (float) (ey - Math.sin(a) * dp(8)));
		head.close();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStrokeWidth(dp(6));
		paint.setColor(Color.WHITE);
		canvas.drawLine(p.x, p.y, ex, ey, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(head, paint);
	}

	private void drawCar(Canvas canvas, PointF p, float heading) {
		if (uiController.carBgDrawable != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(70, 0x20, 0x70, 0xe0));
			canvas.drawCircle(p.x, p.y, dp(22), paint);
		}
		double a = screenAngle(heading);
		float s = dp(12);
		Path car = new Path();
		car.moveTo((float) (p.x + Math.sin(a) * s), (float) (p.y - Math.cos(a) * s));
		car.lineTo((float) (p.x + Math.sin(a + 2.5) * s), (float) (p.y - Math.cos(a + 2.5) * s));
		car.lineTo((float) (p.x - Math.sin(a) * s * 0.4), (float) (p.y + Math.cos(a) * s * 0.4));
		car.lineTo((float) (p.x + Math.sin(a - 2.5) * s), (float) (p.y - Math.cos(a - 2.5) * s));
		car.close();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0xe0, 0x40, 0x20));
		canvas.drawPath(car, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp(1.5f));
		paint.setColor(Color.WHITE);
		canvas.drawPath(car, paint);
	}
}
