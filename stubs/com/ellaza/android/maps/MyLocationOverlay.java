// Stand-in for the map renderer's my-location layer (Android LocationManager fixes).
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ellaza.map.MapView;
import com.ellaza.map.Overlay;

/**
 * Registers with Android's LocationManager, draws the last fix as a dot and passes fixes on to
 * its subclass through onLocationChanged.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

	private final MMapView mapView;
	private final LocationManager locationManager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location lastFix;
	private boolean locating;
	private boolean compass;

	/** Records each fix for drawing, then hands it to onLocationChanged. */
	private final LocationListener tracker = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			lastFix = location;
			mapView.postInvalidate();
			MyLocationOverlay.this.onLocationChanged(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			MyLocationOverlay.this.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			MyLocationOverlay.this.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			MyLocationOverlay.this.onProviderDisabled(provider);
		}
	};

	public MyLocationOverlay(Context context, MMapView mapView) {
		this.mapView = mapView;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mapView.getController().addOverlay(this);
	}

	/** Starts GPS updates (every second). */
	public void enableMyLocation() {
		if (locating || locationManager == null
				|| !locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			return;
		}
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, tracker,
				Looper.getMainLooper());
		locating = true;
	}

	public void disableMyLocation() {
		if (locating) {
			locationManager.removeUpdates(tracker);
			locating = false;
			mapView.postInvalidate();
		}
	}

	public void enableCompass() {
		compass = true;
		mapView.postInvalidate();
	}

	public void disableCompass() {
		compass = false;
		mapView.postInvalidate();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/** Passes a provider's status on as onStatusChanged(int). */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		onStatusChanged(status);
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public void onStatusChanged(int status) {
	}

	private float dp(float value) {
		return value * mapView.getResources().getDisplayMetrics().density;
	}

	private PointF fixOnScreen() {
		return mapView.toScreen(new Point((int) (lastFix.getLongitude() * 100000),
				(int) (lastFix.getLatitude() * 100000)));
	}

	@Override
	protected void draw(Canvas canvas, MapView view) {
		if (!locating || lastFix == null) {
			return;
		}
		PointF p = fixOnScreen();
		float r = dp(7);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(p.x, p.y, r + dp(2), paint);
		paint.setColor(Color.rgb(0x20, 0x70, 0xe0));
		canvas.drawCircle(p.x, p.y, r, paint);
		if (compass && lastFix.hasBearing()) {
			double b = Math.toRadians(lastFix.getBearing() - mapView.rotation);
			paint.setStrokeWidth(dp(2));
			canvas.drawLine(p.x, p.y, (float) (p.x + Math.sin(b) * r * 2.5),
					(float) (p.y - Math.cos(b) * r * 2.5), paint);
		}
	}

	@Override
	protected boolean hit(MapView view, float x, float y) {
		if (!locating || lastFix == null) {
			return false;
		}
		PointF p = fixOnScreen();
		float slack = dp(20);
		return Math.abs(p.x - x) <= slack && Math.abs(p.y - y) <= slack;
	}
}
