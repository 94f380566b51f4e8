/*
 * Installs the search data and centres on the fix, then holds a finger for one second just up and
 * to the right of the map centre. The bubble reads a loading title until the offline lookup ends.
 * Then its title, address and position, and the application's stored bubble point, must match.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.graphics.Point;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;

/** Job: a long press on the map shows a bubble with the address found there (offline reverse geocoding). */
public class LongPressAddressTest extends MapJob {

	@Test
	public void longPressShowsTheAddressBubble() throws Exception {
		start();
		Ui.installSearchData();
		fix();
		click(R.id.imbtn_mycar);
		float x = map().getWidth() / 2 + 30;
		float y = map().getHeight() / 2 - 30;
		Point pressed = world(x, y);
		touch(x, y, 1000);
		assertTrue(Ui.waitUntil(() -> !"正在加载…".equals(bubble().getTitle()), 3000));
		// The distance in metres is cut from the title before comparing, so only the direction
		// from the landmark is checked.
		assertEquals("天安门东北", bubble().getTitle().replaceAll("[0-9]+米", ""));
		assertEquals("北京市东城区东长安街", bubble().getSubtitle());
		assertEquals(pressed, bubble().getPosition());
		assertEquals(bubble().getTitle(), ((NaviApplication) activity.getApplication()).getBubblePoi().getName());
	}
}
