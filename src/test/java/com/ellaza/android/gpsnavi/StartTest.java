package com.ellaza.android.gpsnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: start the app; it reaches the map screen with its bars. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheMapWithItsBars() {
		MapViewActivity activity = AppStart.start();
		assertTrue(MapViewActivity.isMapInitialized);
		assertTrue(activity.findViewById(R.id.navi_mapview).isShown());
		assertTrue(activity.findViewById(R.id.bottombar).isShown());
		assertTrue(activity.findViewById(R.id.navi_leftbar).isShown());
		assertTrue(activity.findViewById(R.id.navi_zoombar).isShown());
		assertTrue(activity.findViewById(R.id.navi_toptoolsbar).isShown());
		// the splash cover is gone and no module screen is open over the map
		assertTrue(!activity.findViewById(R.id.temp_area).isShown());
		assertEquals(Ui.map(), Ui.top());
	}
}
