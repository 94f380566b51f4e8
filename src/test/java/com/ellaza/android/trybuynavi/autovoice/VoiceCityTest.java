package com.ellaza.android.trybuynavi.autovoice;

import static org.junit.Assert.*;

import android.graphics.Point;

import com.ellaza.android.Ui;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "切换到上海" moves the map to Shanghai. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCityTest {

	@Test
	public void spokenCityMovesTheMap() throws Exception {
		VoiceScreenTest.open(VoiceScreenTest.start());
		Ui.hear("切换到上海");
		assertTrue(Ui.shows(MapViewEvent.class));
		Point centre = NaviManager.getNaviManager().getNaviMapView().getController().getMapCenter();
		assertEquals(12147370, centre.x, 1000);
		assertEquals(3123040, centre.y, 1000);
	}
}
