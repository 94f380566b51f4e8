// Stand-in for the map renderer's map view (plain state, drawing and touch handling).
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ellaza.android.maps.listener.OnLoadListener;
import com.ellaza.android.maps.listener.OnMapAttrsChangeListener;
import com.ellaza.android.maps.listener.OnMapTouchListener;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapView;
import com.ellaza.map.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps centre, zoom, rotation, elevation, annotations and overlays, draws them plainly and turns
 * touches into map callbacks.
 */
public class MMapView extends MapView {

	static final float MIN_ZOOM = 0;
	static final float MAX_ZOOM = 14;
	private static final double EARTH_RADIUS = 6371000.0;
	/** Metres per pixel at zoom level 0; each level halves it. */
	private static final double MPP_LEVEL0 = 156543.034 / 8;
	/** Metres per world unit (1e-5 degree) along a meridian. */
	private static final double METRES_PER_UNIT = Math.toRadians(1e-5) * EARTH_RADIUS;

	protected final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final MapController controller;

	int centerX;
	int centerY;
	float zoom = 10;
	protected float rotation;
	float elevation = 90;
	boolean traffic;
	boolean nightMode;
	boolean naviMode;
	float textSizeFactor = 1;
	final List<Annotation> annotations = new ArrayList<Annotation>();
	final List<Overlay> overlays = new ArrayList<Overlay>();

	protected OnLoadListener loadListener;
	protected OnMapAttrsChangeListener attrsListener;
	protected OnMapTouchListener touchListener;
	private boolean laidOut;
	private boolean loadNotified;
	private boolean longPressing;
	private final GestureDetector gestures;

	public MMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new MapController(this);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				Point c = toWorld(getWidth() / 2f + dx, getHeight() / 2f + dy);
				moveTo(c.x, c.y);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				tap(e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				longPressing = true;
				if (loadListener != null) {
					loadListener.onLongPressDown(toWorld(e.getX(), e.getY()));
				}
			}
		});
		// Every tap counts on its own; quick taps are not paired into double taps.
		gestures.setOnDoubleTapListener(null);
	}

	public MapController getController() {
		return controller;
	}

	/** Metres shown by one pixel at the given zoom level. */
	protected static double metresPerPixel(float zoomLevel) {
		return MPP_LEVEL0 / Math.pow(2, zoomLevel);
	}

	private double metresPerLonUnit() {
		return METRES_PER_UNIT * Math.cos(Math.toRadians(centerY / 1e5));
	}

	@Override
	protected PointF toScreen(Point world) {
		double mpp = metresPerPixel(zoom);
		double px = (world.x - centerX) * metresPerLonUnit() / mpp;
		double py = (world.y - centerY) * METRES_PER_UNIT / mpp;
		double r = Math.toRadians(rotation);
		double rx = px * Math.cos(r) - py * Math.sin(r);
		double ry = px * Math.sin(r) + py * Math.cos(r);
		return new PointF((float) (getWidth() / 2.0 + rx), (float) (getHeight() / 2.0 - ry));
	}

	/** View pixel to world point; the inverse of toScreen. */
	protected Point toWorld(float x, float y) {
		double mpp = metresPerPixel(zoom);
		double rx = x - getWidth() / 2.0;
		double ry = getHeight() / 2.0 - y;
		double r = Math.toRadians(rotation);
		double px = rx * Math.cos(r) + ry * Math.sin(r);
		double py = -rx * Math.sin(r) + ry * Math.cos(r);
		return new Point((int) Math.round(centerX + px * mpp / metresPerLonUnit()),
				(int) Math.round(centerY + py * mpp / METRES_PER_UNIT));
	}

	protected void moveTo(int x, int y) {
		if (x == centerX && y == centerY) {
			return;
		}
		centerX = x;
		centerY = y;
		postInvalidate();
		if (attrsListener != null) {
			attrsListener.onMoveChanged();
		}
	}

	/** Sets the zoom level (clamped) and reports it, also when it is unchanged. */
	protected void zoomTo(float level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		postInvalidate();
		if (attrsListener != null) {
			attrsListener.onZoomChanged(zoom, new PointF(getWidth() / 2f, getHeight() / 2f));
			attrsListener.onMapZoomChanged((int) zoom);
			attrsListener.onMapScaleChanged((int) Math.round(metresPerPixel(zoom) * 100));
		}
	}

	protected void rotateTo(float degrees) {
		float r = ((degrees % 360) + 360) % 360;
		if (r == rotation) {
			return;
		}
		rotation = r;
		postInvalidate();
		if (attrsListener != null) {
			attrsListener.onRotationChanged(rotation);
		}
	}

	void tiltTo(float degrees) {
		if (degrees == elevation) {
			return;
		}
		elevation = degrees;
		postInvalidate();
		if (attrsListener != null) {
			attrsListener.onElevationChanged(elevation);
		}
	}

	/** Tells the load listener once that the map is ready, after the first layout. */
	protected void postLoaded() {
		if (!laidOut) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!loadNotified && loadListener != null) {
					loadNotified = true;
					loadListener.onInitialized(true);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!laidOut) {
			laidOut = true;
			postLoaded();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (attrsListener != null) {
			attrsListener.onMapSizeChanged(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(nightMode ? Color.rgb(0x20, 0x26, 0x2e) : Color.rgb(0xed, 0xe8, 0xdc));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			drawOverlay(canvas, overlay);
		}
		drawRouteLayer(canvas);
		for (Annotation a : new ArrayList<Annotation>(annotations)) {
			drawAnnotation(canvas, a, textSizeFactor);
		}
	}

	/** Layer between overlays and annotations, for views that draw a route. */
	protected void drawRouteLayer(Canvas canvas) {
	}

	private void tap(float x, float y) {
		if (loadListener == null) {
			return;
		}
		List<Annotation> list = new ArrayList<Annotation>(annotations);
		for (int i = list.size() - 1; i >= 0; i--) {
			int area = calloutArea(list.get(i), x, y, textSizeFactor);
			if (area != 0) {
				loadListener.onAnnotationClicked(list.get(i), area);
				return;
			}
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if (iconHit(list.get(i), x, y)) {
				loadListener.onAnnotationClicked(list.get(i), 1);
				return;
			}
		}
		List<Overlay> ovs = new ArrayList<Overlay>(overlays);
		for (int i = ovs.size() - 1; i >= 0; i--) {
			if (overlayHit(ovs.get(i), x, y)) {
				loadListener.onOverlayClicked(ovs.get(i), 1);
				return;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null && touchListener.onMapTouchEvent(event)) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && attrsListener != null) {
			attrsListener.onChangeStart();
		}
		gestures.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (longPressing) {
				longPressing = false;
				if (loadListener != null) {
					loadListener.onLongPressUp(toWorld(event.getX(), event.getY()));
				}
			}
			if (attrsListener != null) {
				attrsListener.onChangeStop();
			}
		}
		return true;
	}
}
