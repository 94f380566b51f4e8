// Stand-in for the navigation engine's listener interface.
package com.ellaza.android.naviengine;

public interface NavigationListener {

	void onNaviDataChange(NaviData naviData);

	/**
	 * 0 arrived, 1 routing failed, 3 routing started, 4 re-routing, 5 route ready, 6 route
	 * re-planned, 10 routing cancelled, 12 GPS fixed, 13 GPS lost, 15 saved route restored,
	 * 16 error (see ProcessEvent.getErrorCode).
	 */
	void onNaviProcessEvent(int eventType, ProcessEvent processEvent);
}
