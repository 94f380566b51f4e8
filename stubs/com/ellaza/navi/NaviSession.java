// Stand-in for the navigation engine's session settings.
package com.ellaza.navi;

public class NaviSession {

	private static final NaviSession INSTANCE = new NaviSession();

	private NaviSession() {
	}

	public static NaviSession getInstance() {
		return INSTANCE;
	}

	/** 0 or 1: which prompt the engine speaks when guidance starts; the stand-in speaks none. */
	public void setNaviStartVoiceMode(int mode) {
	}
}
