package com.ellaza.android.trybuynavi.route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's one busy indicator: a progress dialog shown over the activity of the screen that
 * starts a long job, and hidden by whoever learns that the job is over.
 */
public class RouteTools {

	private static ProgressDialog sProgress;

	/**
	 * Shows (true) or hides (false) the indicator; a second show while it is up does nothing. It
	 * can only be shown over an activity; any context hides it.
	 */
	public static void isProgressVisible(Context context, boolean visible) {
		if (visible) {
			if ((sProgress != null && sProgress.isShowing()) || !(context instanceof Activity)
					|| ((Activity) context).isFinishing()) {
				return;
			}
			sProgress = new ProgressDialog(context);
			sProgress.setMessage("正在加载，请稍候...");
			sProgress.setCancelable(true);
			sProgress.show();
		} else if (sProgress != null) {
			if (sProgress.isShowing()) {
				sProgress.dismiss();
			}
			sProgress = null;
		}
	}
}
