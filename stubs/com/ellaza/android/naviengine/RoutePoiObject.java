// Stand-in for the navigation engine's route point type.
package com.ellaza.android.naviengine;

import com.ellaza.android.MPoiObject;

public class RoutePoiObject extends MPoiObject {

	public RoutePoiObject() {
	}
}
