/*
 * Extends the map's location overlay to pass position fixes to one optional listener. Fixes come
 * from both the base overlay and a cell-based provider started in the constructor. GPS fixes are
 * converted into map coordinates before they are passed on, and fixes from other providers go
 * through unchanged.
 */
package com.ellaza.android.trybuynavi.friendshare.util;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.ellaza.android.location.CellLocationProvider;
import com.ellaza.android.maps.MMapView;
import com.ellaza.android.maps.MyLocationOverlay;

public class FriendLocationManager extends MyLocationOverlay {

	private Context mContext;
	private MMapView mapView;

	public FriendLocationManager(Context aContext, MMapView aMapView) {
		super(aContext, aMapView);
		mContext = aContext;
		mapView = aMapView;
		enableMyLocation();
		CellLocationProvider mCellLocationProvider = new CellLocationProvider(
				aContext);
		mCellLocationProvider.addLocationListener(this);
		mCellLocationProvider.enableLocation();

	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// Drops a fix whose latitude or longitude is exactly 0, as well as a null one.
			if (latitude != 0 && longitude != 0) {
				if (LocationManager.GPS_PROVIDER
						.equalsIgnoreCase(location.getProvider())) {
					// Degrees are scaled to integer 1e-5 units for the map controller and scaled
					// back afterwards: longitude 116.5 becomes 11650000, and an output x of
					// 11650020 becomes 116.5002. The int cast truncates anything finer.
					Point ptInt = new Point(
							(int) (location.getLongitude() * 100000),
							(int) (location.getLatitude() * 100000));
					Point ptOut = mapView.getController().getMapPoint(ptInt);
					location.setLongitude(ptOut.x / 100000.0);
					location.setLatitude(ptOut.y / 100000.0);

				}
				if (mLocation != null) {
					mLocation.onLocationChange(location);
				}
			}

		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public interface LocationListener {
		public void onLocationChange(Location aLocation);
	}

	private LocationListener mLocation = null;

	public void setLocationLinstener(LocationListener aLocation) {
		mLocation = aLocation;
	}

	@Override
	public void onStatusChanged(int status) {
	}

}
