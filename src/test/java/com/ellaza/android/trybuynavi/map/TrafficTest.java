/*
 * Checks the traffic switch on the map's tools bar. With Wi-Fi off and no active network, a switch
 * only shows a notice and leaves traffic off. Once the saved network is back, a switch turns
 * traffic on and closes the bar, a second one turns it off, and false is stored under
 * checkbox_tmc.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;
import org.robolectric.Shadows;

/** Job: the tools bar's traffic switch turns the traffic layer on and off; it needs the network. */
public class TrafficTest extends MapJob {

	/**
	 * The traffic button is inside the collapsed tools bar, so each call expands the bar first.
	 * The bar is expected to be closed again after a switch.
	 */
	private static void toggle() {
		click(R.id.imbtn_expand);
		click(R.id.imbtn_tmc);
	}

	@Test
	public void trafficSwitchTurnsTheLayerOnAndOff() {
		start();
		ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved before it is cleared, so that the same network can be restored for the second
		// half.
		NetworkInfo mobile = net.getActiveNetworkInfo();
		((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// A null active network together with Wi-Fi turned off leaves no connection for the switch
		// to find.
		Shadows.shadowOf(net).setActiveNetworkInfo(null);
		toggle();
		assertEquals("实时路况未开启，需要联网使用。", Ui.toast());
		assertFalse(map().getController().isTraffic());

		// Restoring the saved info makes the same switch succeed.
		Shadows.shadowOf(net).setActiveNetworkInfo(mobile);
		toggle();
		assertTrue(map().getController().isTraffic());
		assertFalse(find(R.id.ll_tools_bar).isShown());
		toggle();
		assertFalse(map().getController().isTraffic());
		// kept for the next start
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("checkbox_tmc", true));
	}
}
