/*
 * Presses the my-location button three times. Before a fix it only shows a locating toast. After
 * fix() it centres on the fix at zoom 12 or more and shows a bubble. Pressed again, it sets
 * navigation type 2, tilts the map to 40 and shows the 3D icon.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.widget.ImageButton;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;
import org.robolectric.Shadows;

/** Job: my-location tells it is locating, then centres on my fix; pressed again, compass (3D) mode. */
public class LocateMeTest extends MapJob {

	@Test
	public void myLocationCentresOnTheFixThenTurnsOnCompassMode() {
		start();
		click(R.id.imbtn_mycar);
		assertEquals("正在定位，请稍候…", Ui.toast());
		fix();
		click(R.id.imbtn_mycar);
		Point c = center();
		// A difference of at most 1 in either axis is allowed around 11639740, 3990870, which is
		// the fix scaled by 100000.
		assertTrue(c.toString(), Math.abs(c.x - 11639740) <= 1 && Math.abs(c.y - 3990870) <= 1);
		assertTrue(zoom() >= 12);
		assertEquals("我的位置(精度10米)", bubble().getTitle());
		click(R.id.imbtn_mycar);
		assertEquals(2, navi().getNaviType());
		assertEquals(40f, map().getController().getElevation(), 0);
		ImageButton myCar = (ImageButton) find(R.id.imbtn_mycar);
		assertEquals(R.drawable.mylocation_3d, Shadows.shadowOf(myCar.getDrawable()).getCreatedFromResId());
	}
}
