package com.ellaza.android.trybuynavi.util;

import android.content.Context;

import com.ellaza.android.trybuynavi.nearby.module.SearchHttpHandler;

/**
 * The app's HTTP handler: every request of the app goes through the one tagged handler that the
 * nearby module already defines.
 */
public class MapHttpHandler extends SearchHttpHandler {

	public MapHttpHandler(Context context) {
		super(context);
	}
}
