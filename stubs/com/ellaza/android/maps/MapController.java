// Stand-in for the map renderer's controller: reads and changes the state of its map view.
package com.ellaza.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.ellaza.map.Annotation;
import com.ellaza.map.Overlay;

public class MapController {

	private final MMapView view;

	MapController(MMapView view) {
		this.view = view;
	}

	/** An annotation already on the map stays there once. */
	public void addAnnotation(Annotation annotation) {
		if (!view.annotations.contains(annotation)) {
			view.annotations.add(annotation);
		}
		view.postInvalidate();
	}

	public void removeAnnotation(Annotation annotation) {
		view.annotations.remove(annotation);
		view.postInvalidate();
	}

	public void addOverlay(Overlay overlay) {
		if (!view.overlays.contains(overlay)) {
			view.overlays.add(overlay);
		}
		view.postInvalidate();
	}

	public void removeOverlay(Overlay overlay) {
		view.overlays.remove(overlay);
		view.postInvalidate();
	}

	/** Moves the centre to the point (at once; the stand-in does not animate). */
	public void animateTo(Point point) {
		view.moveTo(point.x, point.y);
	}

	public void setMapCenter(Point point) {
		view.moveTo(point.x, point.y);
	}

	public Point getMapCenter() {
		return new Point(view.centerX, view.centerY);
	}

	public void setZoomAndCenter(float zoom, Point center) {
		view.moveTo(center.x, center.y);
		view.zoomTo(zoom);
	}

	public float getZoomLevel() {
		return view.zoom;
	}

	public float getMaxZoomLevel() {
		return MMapView.MAX_ZOOM;
	}

	/** 90 = looking straight down. */
	public float getElevation() {
		return view.elevation;
	}

	public void setElevation(float elevation) {
		view.tiltTo(elevation);
	}

	public boolean isTraffic() {
		return view.traffic;
	}

	public void setTraffic(boolean traffic) {
		view.traffic = traffic;
		view.postInvalidate();
	}

	public float meter2Pixel(float metres) {
		return (float) (metres / MMapView.metresPerPixel(view.zoom));
	}

	public Point screen2World(PointF screen) {
		return view.toWorld(screen.x, screen.y);
	}

	public PointF world2screen(Point world) {
		return view.toScreen(world);
	}

	/** The map as drawn now; null while the view has no size. */
	public Bitmap getScreenshot() {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public void enableNaviMode(boolean naviMode) {
		view.naviMode = naviMode;
		view.postInvalidate();
	}

	public boolean isNaviMode() {
		return view.naviMode;
	}

	public void setTextSizeFactor(float factor, int mode) {
		view.textSizeFactor = factor;
		view.postInvalidate();
	}

	/** The stand-in map has no POI layer to filter. */
	public void setVisiblePoiTypes(int types, int mode) {
	}

	/** Redraws the map (the stand-in has no map data to reload). */
	public void reload() {
		view.postInvalidate();
	}

	public void enableNightMode(boolean night) {
		view.nightMode = night;
		view.postInvalidate();
	}

	/**
	 * A GPS point in map coordinates. The stand-in map is drawn in the GPS coordinates themselves,
	 * so the point is returned unchanged.
	 */
	public Point getMapPoint(Point gpsPoint) {
		return new Point(gpsPoint);
	}
}
