package com.ellaza.android.trybuynavi.map;

import com.ellaza.android.framework.core.view.ActivityProxyAbs;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.struct.ModType;

/**
 * The activity proxy of the map screen (MapViewActivity), bound by MapViewHandle.
 */
public class NaviActivityProxy extends ActivityProxyAbs {

	public NaviActivityProxy(ModType tag, ViewHandleAbs viewSwitch) {
		super(tag, viewSwitch);
	}
}
