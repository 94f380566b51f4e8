package com.ellaza.android.framework.core.view;

import com.ellaza.android.framework.struct.ModType;

/**
 * The proxy a view handle binds when it names no proxy of its own.
 */
public class DefaultActivityProxy extends ActivityProxyAbs {

	public DefaultActivityProxy(ModType tag, ViewHandleAbs viewSwitch) {
		super(tag, viewSwitch);
	}
}
