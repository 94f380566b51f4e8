/*
 * Puts the Beihai place on the map as a mark through a map action, then taps three of its bubble
 * buttons in turn. Each tap must lead to its screen: details, a nearby search, and finally a route
 * whose end is the place itself.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;
import com.ellaza.android.trybuynavi.option.view.OptionDetailViewEvent;

import org.junit.Test;

import java.util.Arrays;

/** Job: a mark's bubble opens the place's details, a nearby search around it, or navigation to it. */
public class BubbleActionsTest extends MapJob {

	@Test
	public void bubbleOpensDetailNearbyAndNavigation() throws Exception {
		start();
		fix();
		// Action 1004 carries a list holding the one place plus the index 0, and it is pushed onto
		// the history.
		Ui.map().sendActionAndPushHistory(mapEntry(1004, 0, new Object[] { Arrays.asList(beihai()), 0 }),
				MapAction.class);
		assertTrue(Ui.waitUntil(() -> bubble() != null, 1000));
		tapBubble(3);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof OptionDetailViewEvent, 3000));
		assertTrue(shown(R.id.common_area).contains("北海公园"));
		// Back returns to the map, so the bubble can be tapped again.
		back();
		tapBubble(2);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof NearbyMoreInfoViewEvent, 3000));
		back();
		tapBubble(4);
		// A route may take a moment to plan, hence the five-second wait.
		assertTrue(Ui.waitUntil(() -> navi().isRouteExist() && find(R.id.ll_navi_bottom_title).isShown(), 5000));
		assertEquals(beihai().getPoint(), navi().getRouteInfo().getRoutePoisInfo().getEndPoi().getPoint());
	}
}
