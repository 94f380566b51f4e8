// Stand-in for the navigation engine's camera (speed trap) warning system.
package com.ellaza.navi;

public class CameraSystem {

	private static boolean voiceEnabled = true;

	public static void enableVoice(boolean enable) {
		voiceEnabled = enable;
	}
}
