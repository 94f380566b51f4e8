/*
 * Presses the OBD button where the companion app is missing, so the map starts its own guide
 * activity. The test builds that activity from the recorded intent, checks that it says the app is
 * not installed, and closes it with its left title button.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.Intent;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.view.Activity_Guide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Job: the OBD button, with the OBD app not installed, opens the app's own guide to it. */
public class ObdTest extends MapJob {

	@Test
	public void obdButtonOpensTheLocalGuide() {
		start();
		click(R.id.imbtn_obd);
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		// Checking the component's class name shows the intent was aimed straight at the guide
		// activity.
		assertEquals(Activity_Guide.class.getName(), started.getComponent().getClassName());
		Activity_Guide guide = Robolectric.buildActivity(Activity_Guide.class, started).setup().get();
		assertTrue(Ui.shown(guide.getWindow().getDecorView()).contains("本机还没有安装行车伴侣"));
		Ui.click(guide.findViewById(R.id.route_btn_left));
		assertTrue(guide.isFinishing());
	}
}
