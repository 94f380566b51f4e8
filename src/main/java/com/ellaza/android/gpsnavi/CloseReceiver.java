package com.ellaza.android.gpsnavi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the activity it is given when the close broadcast
 * (com.ellaza.android.trybuynavi.closeReceiver) it is registered for arrives.
 */
public class CloseReceiver extends BroadcastReceiver {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
