// Stand-in for the analytics SDK: keeps the page sessions and events it is told, in memory; sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	private static final int MAX_KEPT = 1000;

	/** "resume page", "pause page", "event id|label", "config" and "error" lines, oldest first. */
	private static final List<String> sRecords = new ArrayList<String>();

	public static void onResume(Context context) {
		keep("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		keep("pause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId, String label) {
		keep("event " + eventId + "|" + label);
	}

	/** From now on an uncaught error of the process is kept (and then handled as before). */
	public static synchronized void onError(Context context) {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof ErrorKeeper) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new ErrorKeeper(previous));
	}

	/** Nothing reads online parameters here; the request is kept. */
	public static void updateOnlineConfig(Context context) {
		keep("config " + context.getPackageName());
	}

	private static final class ErrorKeeper implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler mPrevious;

		ErrorKeeper(Thread.UncaughtExceptionHandler previous) {
			mPrevious = previous;
		}

		public void uncaughtException(Thread t, Throwable e) {
			keep("error " + t.getName() + " " + e);
			if (mPrevious != null) {
				mPrevious.uncaughtException(t, e);
			}
		}
	}

	private static synchronized void keep(String record) {
		if (sRecords.size() >= MAX_KEPT) {
			sRecords.remove(0);
		}
		sRecords.add(System.currentTimeMillis() + " " + record);
	}
}
