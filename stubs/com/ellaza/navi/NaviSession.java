// Stand-in for the navigation engine's session settings.
package com.ellaza.navi;

public class NaviSession {

	private static final NaviSession INSTANCE = new NaviSession();

	private int naviStartVoiceMode;

	private NaviSession() {
	}

	public static NaviSession getInstance() {
		return INSTANCE;
	}

	/** 0 or 1: which prompt the engine speaks when guidance starts. */
	public void setNaviStartVoiceMode(int mode) {
		naviStartVoiceMode = mode;
	}
}
