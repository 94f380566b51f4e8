package com.ellaza.android.trybuynavi.autovoice;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no network the voice screen uses the offline command grammar; a heard command is carried out on the map. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {

	@Test
	public void offlineCommandIsCarriedOutOnTheMap() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.network(false);
		VoiceScreenTest.open(a);
		assertFalse(NaviManager.getNaviManager().getNaviMapView().getController().isTraffic());
		Ui.hear("显示路况");
		assertTrue(Ui.shown(Ui.screen()).contains("显示路况"));
		assertTrue(Ui.shows(MapViewEvent.class));
		assertTrue(NaviManager.getNaviManager().getNaviMapView().getController().isTraffic());
	}
}
