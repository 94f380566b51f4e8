// Stand-in for the maker's network-state receiver: one connectivity BroadcastReceiver per process.
package com.ellaza.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers itself for connectivity changes on first use (no manifest entry needed) and keeps
 * the system's ConnectivityManager for its users.
 */
public class ConnectedReceiver extends BroadcastReceiver {

	private static ConnectedReceiver sInstance;

	private final Context mContext;
	private ConnectivityManager mConnMgr;

	private ConnectedReceiver(Context context) {
		mContext = context;
		mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static synchronized ConnectedReceiver getInstance(Context context) {
		if (sInstance == null) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			sInstance = new ConnectedReceiver(app);
			app.registerReceiver(sInstance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		return sInstance;
	}

	public ConnectivityManager getConnectivityManager() {
		return mConnMgr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The network changed: take the manager afresh so the next question sees the new state.
		mConnMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
