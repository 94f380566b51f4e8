// Stand-in for the navigation engine's process event (the detail of an engine state change).
package com.ellaza.android.naviengine;

public class ProcessEvent {

	private final int errorCode;

	public ProcessEvent(int errorCode) {
		this.errorCode = errorCode;
	}

	/** 0 = no error; 7 = no route could be made; 15 = offline data missing. */
	public int getErrorCode() {
		return errorCode;
	}
}
