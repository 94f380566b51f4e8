package com.ellaza.android.trybuynavi.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs small jobs on the main thread or on one shared background thread.
 */
public class HandlerManager {

	/**
	 * A job posted through sendMainThreadMessage or sendSubThreadMessageDelayed; sender is the
	 * object passed with it.
	 */
	public interface OnMessageListener {
		void onMessage(Object sender);
	}

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static Handler sSubHandler;

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static void sendMainThreadMessage(final Object sender,
			final OnMessageListener listener) {
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onMessage(sender);
			}
		});
	}

	public static void sendSubThreadMessageDelayed(final Object sender,
			long delayMillis, final OnMessageListener listener) {
		getSubHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onMessage(sender);
			}
		}, delayMillis);
	}

	private static synchronized Handler getSubHandler() {
		if (sSubHandler == null) {
			HandlerThread thread = new HandlerThread("HandlerManager");
			thread.start();
			sSubHandler = new Handler(thread.getLooper());
		}
		return sSubHandler;
	}
}
