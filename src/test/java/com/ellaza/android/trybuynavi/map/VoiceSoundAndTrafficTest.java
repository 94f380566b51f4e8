package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.trybuynavi.autovoice.VoiceScreenTest;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;

/** Job: on the map, the voice commands turn the guidance sound off and on, and hide the traffic ("关闭路况", "隐藏路况"). */
public class VoiceSoundAndTrafficTest extends MapJob {

	private static void say(String command) {
		VoiceScreenTest.open(activity);
		AppStart.idle(500);
		Ui.hear(command);
		assertTrue(Ui.shows(MapViewEvent.class));
	}

	@Test
	public void soundAndTrafficFollowTheCommands() {
		start();
		Ui.network(false);
		assertTrue(navi().isEnableSound());
		say("关闭声音");
		assertFalse(navi().isEnableSound());
		say("打开声音");
		assertTrue(navi().isEnableSound());
		say("显示路况");
		assertTrue(map().getController().isTraffic());
		say("关闭路况");
		assertFalse(map().getController().isTraffic());
		say("显示路况");
		say("隐藏路况");
		assertFalse(map().getController().isTraffic());
	}
}
