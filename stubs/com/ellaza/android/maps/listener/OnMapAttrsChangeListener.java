// Stand-in for the map renderer's map-state change callback interface.
package com.ellaza.android.maps.listener;

import android.graphics.PointF;

public interface OnMapAttrsChangeListener {

	void onRotationChanged(float rotation);

	void onElevationChanged(float elevation);

	void onZoomChanged(float zoom, PointF center);

	void onMoveChanged();

	void onChangeStart();

	void onChangeStop();

	void onMapLockState(boolean locked);

	void onMapZoomChanged(int zoomLevel);

	void onMapScaleChanged(int scaleToScreen);

	void onMapSizeChanged(int viewWidth, int viewHeight);

	void onMapShowExpandView(boolean isShow);
}
