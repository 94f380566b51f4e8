/*
 * Tracks the device's network state for the app through a single instance. Its constructor
 * registers a receiver for the connectivity broadcast that tells every added listener on each such
 * broadcast, whatever changed. Listeners then ask isNetLinked, getNetType, isWifiLinked or
 * isMobileLinked, which read the active network afresh each time and cache nothing.
 */
package com.ellaza.android.trybuynavi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The network state of the device, and listeners told when it changes.
 */
public class NetInfoUtil {

	public enum enumNetType {
		None, Wifi, Mobile
	}

	public interface OnNetstateChangedListener {
		void onNetstateChanged(NetInfoUtil sender);
	}

	/**
	 * Made once by initInstance or getInstance and then kept for the life of the process.
	 */
	private static NetInfoUtil sInstance;

	private final Context mContext;
	private final List<OnNetstateChangedListener> mListeners = new ArrayList<OnNetstateChangedListener>();

	private NetInfoUtil(Context context) {
		// The application context keeps the receiver from being tied to one activity.
		mContext = context.getApplicationContext();
		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notifyListeners();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static synchronized void initInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NetInfoUtil(context);
		}
	}

	/**
	 * The instance made by initInstance (made here from the application context if needed).
	 */
	public static synchronized NetInfoUtil getInstance() {
		// Covers callers that come before initInstance; still null when no application context has
		// been set.
		if (sInstance == null && FrameHelper.getAppContext() != null) {
			sInstance = new NetInfoUtil(FrameHelper.getAppContext());
		}
		return sInstance;
	}

	public void addListener(OnNetstateChangedListener listener) {
		synchronized (mListeners) {
			// Adding the same listener twice has no effect.
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	private void notifyListeners() {
		OnNetstateChangedListener[] listeners;
		synchronized (mListeners) {
			// Listeners are called on a copy taken under the lock, so one can add a listener
			// during its callback.
			listeners = mListeners.toArray(new OnNetstateChangedListener[0]);
		}
		for (OnNetstateChangedListener l : listeners) {
			l.onNetstateChanged(this);
		}
	}

	private NetworkInfo getActiveInfo() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No manager gives null, which the callers treat as not connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetLinked() {
		NetworkInfo info = getActiveInfo();
		return info != null && info.isConnected();
	}

	public enumNetType getNetType() {
		NetworkInfo info = getActiveInfo();
		if (info == null || !info.isConnected()) {
			return enumNetType.None;
		}
		// Any connected network other than TYPE_WIFI counts as Mobile.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return enumNetType.Wifi;
		}
		return enumNetType.Mobile;
	}

	public boolean isWifiLinked() {
		return getNetType() == enumNetType.Wifi;
	}

	public boolean isMobileLinked() {
		return getNetType() == enumNetType.Mobile;
	}
}
