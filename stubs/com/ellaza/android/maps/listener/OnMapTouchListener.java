// Stand-in for the map renderer's touch hook: returning true keeps the event from the map.
package com.ellaza.android.maps.listener;

import android.view.MotionEvent;

public interface OnMapTouchListener {

	boolean onMapTouchEvent(MotionEvent motionEvent);
}
