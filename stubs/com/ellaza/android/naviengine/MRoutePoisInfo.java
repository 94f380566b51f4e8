// Stand-in for the navigation engine's route end points (start, end, way points).
package com.ellaza.android.naviengine;

import com.ellaza.android.MPoiObject;

import java.util.Vector;

public class MRoutePoisInfo {

	private final MPoiObject startPoi;
	private final MPoiObject endPoi;
	private final Vector<MPoiObject> viaPois;

	public MRoutePoisInfo(MPoiObject startPoi, MPoiObject endPoi, Vector<MPoiObject> viaPois) {
		this.startPoi = startPoi;
		this.endPoi = endPoi;
		this.viaPois = viaPois;
	}

	public MPoiObject getStartPoi() {
		return startPoi;
	}

	public MPoiObject getEndPoi() {
		return endPoi;
	}

	public Vector<MPoiObject> getViaPois() {
		return viaPois;
	}
}
