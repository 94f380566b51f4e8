package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;
import org.robolectric.Shadows;

/** Job: with no network the tools panel's traffic button is refused and everything stays off; online it turns on. */
public class TrafficOfflineTest extends MapJob {

	@Test
	public void refusedTrafficStaysOff() {
		start();
		Ui.network(false);
		((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		click(R.id.imbtn_expand);
		click(R.id.ib_tmc);
		assertEquals("实时路况未开启，需要联网使用。", Ui.toast());
		assertFalse(map().getController().isTraffic());
		assertFalse(((CompoundButton) find(R.id.checkbox_tmc)).isChecked());
		assertEquals(R.drawable.tool_button_tmc_normal,
				Shadows.shadowOf(((ImageButton) find(R.id.ib_tmc)).getDrawable()).getCreatedFromResId());
		// the next press on the tools button opens the panel and leaves it open
		click(R.id.imbtn_expand);
		assertTrue(find(R.id.ll_tools_bar).isShown());

		Ui.network(true);
		click(R.id.ib_tmc);
		assertTrue(map().getController().isTraffic());
		assertTrue(((CompoundButton) find(R.id.checkbox_tmc)).isChecked());
	}
}
