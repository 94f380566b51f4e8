package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.tachograph.view.TGViewEvent;

import org.junit.Test;

/** Job: the tools bar's driving recorder opens the recorder in landscape, the map shrunk away. */
public class DrivingRecorderTest extends MapJob {

	@Test
	public void drivingRecorderOpens() {
		start();
		click(R.id.imbtn_expand);
		click(R.id.toolsbar_drivingrecorder);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof TGViewEvent, 3000));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals("1x1", map().getLayoutParams().width + "x" + map().getLayoutParams().height);
	}
}
