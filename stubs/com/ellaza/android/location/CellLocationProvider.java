// Stand-in for the location SDK's cell location provider (Android network fixes as provider "cell").
package com.ellaza.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Passes Android's network-provider fixes on to its listeners as provider "cell". */
public class CellLocationProvider {

	private final LocationManager locationManager;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private boolean enabled;

	private final LocationListener networkListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Location cell = new Location(location);
			cell.setProvider("cell");
			MapTags.push(cell);
			for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
				l.onLocationChanged(cell);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
				l.onStatusChanged("cell", status, extras);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
				l.onProviderEnabled("cell");
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
				l.onProviderDisabled("cell");
			}
		}
	};

	public CellLocationProvider(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void addLocationListener(LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Starts network-provider updates (every 5 s) when the device has that provider. */
	public void enableLocation() {
		if (enabled || locationManager == null
				|| !locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
			return;
		}
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 0f,
				networkListener, Looper.getMainLooper());
		enabled = true;
	}
}
