// Stand-in for the navigation engine's guidance data (where the car is on the route).
package com.ellaza.android.naviengine;

public class NaviData {

	/** Seconds left to the destination. */
	public int mRemainTime;
	/** Route length in metres. */
	public int mTotalDistance;
	/** Metres left to the destination. */
	public int mDistanceToEnd;
	/** Action code (see MRouteInfo.MActionInfo.getAction) of the next action. */
	public int mTurnImgIndex;
	public String mNextRoadName;
	public String mCurrentRoadName;
	/** Speed in metres per second. */
	public float mCurSpeed;
	/** Junction view; the stand-in has none. */
	public Object mExpandViewInfo;
	/** Camera or monitor ahead; null when none is known (the stand-in has no camera data). */
	public MonitorInfo mMonitorInfo;

	public NaviData() {
	}

	public static class MonitorInfo {
		public int distance;
		public int speedLimit;
		public int type;
	}
}
