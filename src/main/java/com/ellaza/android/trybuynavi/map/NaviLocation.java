package com.ellaza.android.trybuynavi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.navi.NaviMapView;
import com.ellaza.android.overlay.GLAnnotIconInfo;
import com.ellaza.android.overlay.MMarker;
import com.ellaza.android.trybuynavi.friendshare.util.FriendLocationManager;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.map.MapView;
import com.ellaza.map.Overlay;

/**
 * The my-location layer of the map screen: the FriendLocationManager (a MyLocationOverlay fed by
 * GPS and by the cell location provider) whose fixes go to NaviManager.onLocationChanged. It also
 * shows the "my position" bubble and, in compass mode, turns the map with the phone's heading.
 */
public class NaviLocation extends FriendLocationManager implements SensorEventListener {

	private final Context mContext;
	private final NaviMapView mNaviMapView;
	private final NaviManager mNaviManager;

	/** Cell fixes are passed on only while this is set. */
	private boolean cellLocation = true;
	/** The position dot is drawn only while this is set (a route shows the car instead). */
	private boolean showLoc = true;
	private boolean carIconClickable = true;
	private boolean compass3D = false;

	public NaviLocation(Context context, NaviMapView mapView, NaviManager naviManager) {
		super(context, mapView);
		mContext = context;
		mNaviMapView = mapView;
		mNaviManager = naviManager;
		setLocationLinstener(new LocationListener() {
			@Override
			public void onLocationChange(Location location) {
				((NaviApplication) mContext.getApplicationContext()).setLocated(true);
				mNaviManager.onLocationChanged(location);
			}
		});
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null && !cellLocation && "cell".equalsIgnoreCase(location.getProvider())) {
			return;
		}
		super.onLocationChanged(location);
	}

	public void enableCellLocation() {
		cellLocation = true;
	}

	public void disableCellLocation() {
		cellLocation = false;
	}

	/** Shows the position dot again. */
	public void enableLoc() {
		showLoc = true;
		mNaviMapView.postInvalidate();
	}

	/** Hides the position dot; fixes still go to NaviManager. */
	public void disEnableLoc() {
		showLoc = false;
		mNaviMapView.postInvalidate();
	}

	@Override
	protected void draw(Canvas canvas, MapView view) {
		if (showLoc) {
			super.draw(canvas, view);
		}
	}

	@Override
	protected boolean hit(MapView view, float x, float y) {
		return showLoc && super.hit(view, x, y);
	}

	public void setCarIconClickable(boolean clickable) {
		carIconClickable = clickable;
	}

	/** A tap on the position dot shows the "my position" bubble. */
	public void onOverlayClicked(Overlay overlay, int type) {
		if (overlay == this && carIconClickable) {
			showMyLocTip();
		}
	}

	/** Shows the bubble of my position, with the buttons for nearby search and route. */
	public void showMyLocTip() {
		POIObject myPos = ((NaviApplication) mContext.getApplicationContext()).getMyPosPoi();
		if (myPos == null || myPos.getLat() <= 0 || myPos.getLon() <= 0) {
			return;
		}
		POIObject poi = new POIObject();
		poi.setLat(myPos.getLat());
		poi.setLon(myPos.getLon());
		poi.setName(myPos.getName() == null ? mContext.getString(R.string.mypoi) : myPos.getName());
		poi.setAddress(myPos.getAddress());
		GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
		iconInfo.iconId = 1101;
		MMarker marker = new MMarker(poi, iconInfo);
		marker.mIsDetailTip = true;
		mNaviManager.getBubbleOverlay().addOverlay(marker, false);
		((NaviApplication) mContext.getApplicationContext()).setBubblePoi(poi);
	}

	/** Takes the "my position" bubble away, when it is the one shown. */
	public void hideMyLocTip() {
		POIObject bubble = ((NaviApplication) mContext.getApplicationContext()).getBubblePoi();
		if (bubble != null && bubble.getName() != null
				&& bubble.getName().startsWith(mContext.getString(R.string.mypoi))) {
			mNaviManager.getBubbleOverlay().clean();
		}
	}

	/** Compass mode: the map turns with the phone's heading. */
	public void enableCompass3D() {
		NaviApplication app = (NaviApplication) mContext.getApplicationContext();
		if (compass3D || app.getSensorMgr() == null || app.getSensor() == null) {
			return;
		}
		compass3D = app.getSensorMgr().registerListener(this, app.getSensor(),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void disEnableCompass3D() {
		if (compass3D) {
			SensorManager sm = ((NaviApplication) mContext.getApplicationContext()).getSensorMgr();
			if (sm != null) {
				sm.unregisterListener(this);
			}
			compass3D = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (compass3D && mNaviManager.getNaviController() != null) {
			mNaviManager.getNaviController().setRotate(event.values[0]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
