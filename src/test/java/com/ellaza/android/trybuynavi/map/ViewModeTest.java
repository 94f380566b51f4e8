package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.gpsnavi.R;

import org.junit.Test;

/** Job: the tools bar's 3D button tilts the map and back; in navigation the compass cycles the view modes. */
public class ViewModeTest extends MapJob {

	@Test
	public void threeDButtonAndCompassChangeTheViewMode() {
		start();
		click(R.id.imbtn_expand);
		click(R.id.imbtn_3d);
		assertEquals("40.0 13.0", map().getController().getElevation() + " " + zoom());
		click(R.id.imbtn_expand);
		click(R.id.imbtn_3d);
		assertEquals(90f, map().getController().getElevation(), 0);

		routeTo(beihai(), true);
		String modes = "";
		for (int i = 0; i < 3; i++) {
			click(R.id.imbtn_compass);
			modes += navi().getNaviType();
		}
		assertEquals("north-up, heading-up, 3D", "012", modes);
		assertEquals(40f, map().getController().getElevation(), 0);
	}
}
