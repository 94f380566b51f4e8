package com.ellaza.android.trybuynavi.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's analytics calls, passed to the analytics SDK.
 */
public class MapNaviAnalysis {

	/** Reports uncaught errors of this process. */
	public static void onError(Context context) {
		MobclickAgent.onError(context);
	}

	/** Fetches the online configuration parameters of the channel. */
	public static void updateOnlineConfig(Context context) {
		MobclickAgent.updateOnlineConfig(context);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}
}
