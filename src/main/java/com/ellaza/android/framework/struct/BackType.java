package com.ellaza.android.framework.struct;

/**
 * Result of IViewEvent.goBack: success when a history node was there to return to, fail when
 * the history was empty.
 */
public enum BackType {
	success, fail, unknow
}
