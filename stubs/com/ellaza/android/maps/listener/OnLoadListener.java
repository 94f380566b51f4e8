// Stand-in for the map renderer's load/interaction callback interface.
package com.ellaza.android.maps.listener;

import android.graphics.Point;

import com.ellaza.map.Annotation;
import com.ellaza.map.Overlay;

public interface OnLoadListener {

	/** The map view is laid out and ready. */
	void onInitialized(boolean succeed);

	void onCanCoverCenter(boolean canCover);

	/** area: 1 icon, 2 callout left button, 3 callout body, 4 callout right button. */
	void onAnnotationClicked(Annotation annot, int area);

	void onPoiSelected(String name, int lon, int lat);

	void onOverlayClicked(Overlay overlay, int type);

	void onLongPressDown(Point point);

	void onLongPressUp(Point point);

	void onMapRefreshed();
}
