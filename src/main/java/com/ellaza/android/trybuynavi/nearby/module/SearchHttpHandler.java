/*
 * Http handler fixed to one task tag, so callers supply only the Android context.
 */
package com.ellaza.android.trybuynavi.nearby.module;

import android.content.Context;

import com.ellaza.android.net.HttpHandler;

public class SearchHttpHandler extends HttpHandler {
	private static final String TASK_TAG = "MapbarSearchTask";
	public SearchHttpHandler(Context context) {
		super(TASK_TAG, context);
	}
}
