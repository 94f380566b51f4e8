package com.ellaza.android.trybuynavi.option.bean;

import java.util.ArrayList;

/**
 * The detail of one designated driver (EDriveDetailTask): name, position in degrees and the
 * actions offered, such as calling the driver.
 */
public class EDriveDetailInfo {
	private String name;
	private double lng;
	private double lat;
	private ArrayList<DetailActionInfo> actions;

	public void setName(String name) {
		this.name = name;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public ArrayList<DetailActionInfo> getActions() {
		return actions;
	}

	public void setActions(ArrayList<DetailActionInfo> actions) {
		this.actions = actions;
	}
}
