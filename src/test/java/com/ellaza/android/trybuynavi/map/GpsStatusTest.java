/*
 * Taps the tools bar's GPS button, then builds the GPS status activity from the intent the map
 * started, since Robolectric only records that intent. Before a fix the screen shows the searching
 * message. After fix() it shows the fixed position, and its left title button finishes it.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.gpsstate.AHDGPSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Job: the tools bar's GPS opens the GPS status screen, which shows the fix; back closes it. */
public class GpsStatusTest extends MapJob {

	@Test
	public void gpsScreenShowsTheFix() {
		start();
		click(R.id.imbtn_expand);
		click(R.id.imbtn_gps);
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		AHDGPSActivity gps = Robolectric.buildActivity(AHDGPSActivity.class, started).setup().get();
		assertEquals("正在搜索卫星…", ((TextView) gps.findViewById(R.id.gps_message)).getText().toString());
		fix();
		// fix() sends latitude 39.9087 and longitude 116.3974; here they appear longitude first,
		// with five decimals.
		assertEquals("经度 116.39740  纬度 39.90870", ((TextView) gps.findViewById(R.id.gpsloc)).getText().toString());
		Ui.click(gps.findViewById(R.id.route_btn_left));
		assertTrue(gps.isFinishing());
	}
}
