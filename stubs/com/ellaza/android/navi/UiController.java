// Stand-in for the navigation map view's UI controller (car icon and turn arrow).
package com.ellaza.android.navi;

public class UiController {

	private final NaviMapView view;
	String carDrawable;
	String carBgDrawable;
	/** Index of the route step whose turn arrow is shown; -1 = none. */
	int arrow = -1;

	UiController(NaviMapView view) {
		this.view = view;
	}

	/** Path of the car picture in the engine's resources (the stand-in draws a plain car). */
	public void setCarDrawable(String path) {
		carDrawable = path;
		view.postInvalidate();
	}

	/** Path of the halo under the car (the stand-in draws a plain halo when one is set). */
	public void setCarBgDrawable(String path) {
		carBgDrawable = path;
		view.postInvalidate();
	}

	public void setArrow(int index) {
		arrow = index;
		view.postInvalidate();
	}

	public void removeRouteArraw() {
		arrow = -1;
		view.postInvalidate();
	}
}
