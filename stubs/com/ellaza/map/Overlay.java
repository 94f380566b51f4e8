// Stand-in for the map renderer's overlay base type (something drawn over the map).
package com.ellaza.map;

import android.graphics.Canvas;

public class Overlay {

	/** Draws this overlay; the map view projects world points for it. */
	protected void draw(Canvas canvas, MapView mapView) {
	}

	/** True when a tap at view pixel (x, y) hits this overlay. */
	protected boolean hit(MapView mapView, float x, float y) {
		return false;
	}
}
