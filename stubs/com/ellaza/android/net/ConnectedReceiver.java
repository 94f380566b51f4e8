// Stand-in for the maker's network-state receiver: hands out the system's ConnectivityManager.
package com.ellaza.android.net;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectedReceiver {

	private static ConnectedReceiver sInstance;

	private final ConnectivityManager mConnMgr;

	private ConnectedReceiver(Context context) {
		mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static synchronized ConnectedReceiver getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ConnectedReceiver(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return sInstance;
	}

	public ConnectivityManager getConnectivityManager() {
		return mConnMgr;
	}
}
