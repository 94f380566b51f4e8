package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;

import org.junit.Test;

/** Job: the route bar's replan button opens the route screen with the route's start and destination. */
public class ReplanTest extends MapJob {

	@Test
	public void replanOpensTheRouteScreenWithTheRoutesPoints() {
		start();
		routeTo(beihai(), false);
		Ui.clickText(find(R.id.bottombar), "重新规划");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof RouteViewEvent, 3000));
		assertTrue(shown(R.id.common_area).contains("我的位置\n北海公园"));
	}
}
