package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;

import org.junit.Test;

/**
 * Rules of a route request (NaviManager.startRoute/requestRoute): no points is refused; a route the
 * engine cannot plan is told and leaves the plain map; an unlocated start routes from my position.
 */
public class RouteRulesTest extends MapJob {

	private static void ask(POIObject... pois) {
		Ui.map().sendAction(mapEntry(1002, 0, pois), MapAction.class);
		AppStart.idle(1000);
	}

	@Test
	public void routeRequestRules() {
		start();
		fix();
		POIObject me = myPosition();
		ask();
		assertEquals("路线计算失败", Ui.toast());
		assertFalse(navi().isRouteExist());
		ask(me, poi("这里", me.getLon(), me.getLat()));
		assertEquals("算路失败。", Ui.toast());
		assertFalse(navi().isRouteExist());
		assertTrue(shown(R.id.bottombar).contains("搜索\n公交\n周边"));
		ask(poi("", -1, -1), beihai());
		assertTrue(navi().isRouteExist());
		assertEquals(me.getPoint(), navi().getRouteInfo().getRoutePoisInfo().getStartPoi().getPoint());
	}
}
