/*
 * With no home saved, the tools bar's home button offers to add one. Choosing the map lets a tap
 * place a bubble, and tapping the bubble's text area saves that point as home and returns to the
 * map. A second press of the same button then plans a route that ends at the saved point.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.graphics.Point;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;

/** Job: an unset home is picked on the map from the tools bar and kept; then the home button navigates there. */
public class HomeTest extends MapJob {

	@Test
	public void homeIsSetOnTheMapThenNavigatedTo() throws Exception {
		start();
		fix();
		click(R.id.imbtn_mycar);
		click(R.id.imbtn_expand);
		click(R.id.tool_home);
		assertTrue(Ui.shown(Ui.dialog()).contains("添加常用地址-家"));
		Ui.click(Ui.dialog().findViewById(R.id.option_dialog_map));
		// This is the world point under the coming tap, a quarter of the way down the centred map.
		// Both the saved home and the route's end must equal it.
		Point home = world(map().getWidth() / 2, map().getHeight() / 4);
		touch(map().getWidth() / 2, map().getHeight() / 4, 0);
		tapBubble(3);
		assertEquals(Ui.map(), Ui.top());
		assertEquals("常用地址添加成功，如需修改请到更多常用数据中编辑", Ui.toast());
		assertEquals(home, FavoriteProviderUtil.getSaveOftenAddress(activity, -1, "家").getPoint());
		click(R.id.imbtn_expand);
		click(R.id.tool_home);
		assertTrue(Ui.waitUntil(() -> navi().isRouteExist(), 5000));
		assertEquals(home, navi().getRouteInfo().getRoutePoisInfo().getEndPoi().getPoint());
	}
}
