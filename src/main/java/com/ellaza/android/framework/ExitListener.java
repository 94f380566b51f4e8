package com.ellaza.android.framework;

/**
 * Called once every module has answered the system exit event.
 */
public interface ExitListener {
	void onExit();
}
