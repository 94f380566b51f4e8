/*
 * Plans a route to Beihai without navigating, opens the route's step list from the bottom bar, and
 * checks its two rows. Picking a step hides the list and shows that step on the map, with a bubble
 * and the map centred on its action point. Previous and next then move between the steps and are
 * disabled at either end.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.naviengine.MRouteInfo;

import org.junit.Test;

/** Job: the route bar's details button lists the route's steps; a step, and previous/next, show it on the map. */
public class RouteStepsTest extends MapJob {

	@Test
	public void stepsAreListedAndShownOnTheMap() {
		start();
		routeTo(beihai(), false);
		MRouteInfo route = navi().getRouteInfo();
		// The step list sits inside the top info panel, under the platform's list id.
		ListView steps = (ListView) find(R.id.navi_top_info).findViewById(android.R.id.list);
		assertTrue(find(R.id.ll_navi_bottom_index).isShown());
		click(R.id.btn_fourth);
		assertFalse(find(R.id.ll_navi_bottom_index).isShown());
		// Each row gives a step's name and then its distance, so the trailing 0米 belongs to the
		// destination.
		assertEquals("我的位置\n1.9公里\n北海公园\n0米\n", Ui.shown(steps));
		Ui.clickText(steps, "北海公园");
		assertFalse(steps.isShown());
		assertEquals("北海公园", bubble().getTitle());
		assertEquals(route.getActionInfos().get(1).getActPoint(), center());
		click(R.id.btn_pre);
		assertEquals("我的位置", bubble().getTitle());
		assertEquals(route.getActionInfos().get(0).getActPoint(), center());
		assertFalse(find(R.id.btn_pre).isEnabled());
		click(R.id.btn_next);
		assertEquals("北海公园", bubble().getTitle());
		assertFalse(find(R.id.btn_next).isEnabled());
	}
}
