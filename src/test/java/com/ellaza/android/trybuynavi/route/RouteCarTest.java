package com.ellaza.android.trybuynavi.route;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A car route from my position to a place, avoiding tolls, keeps the place in the history; then navigation. */
@RunWith(RobolectricTestRunner.class)
public class RouteCarTest {

	@Test
	public void carRouteThenNavigation() throws Exception {
		MapViewActivity a = RouteEditorTest.open();
		FavoriteProviderUtil.insertPoiData(a, Ui.poi("北海公园", 11638860, 3992480), 1, -1);
		Ui.click(a.findViewById(R.id.route_car));
		RouteEditorTest.source(a, 0, R.id.ll_my_loc);
		RouteEditorTest.source(a, 1, R.id.ll_favorite_address);
		Ui.clickText(Ui.screen(), "北海公园");
		assertTrue(Ui.shows(RouteViewEvent.class));
		Ui.click(a.findViewById(R.id.tv_route_body_way));
		Ui.click(Ui.popup().findViewById(R.id.cb_route_avoid_charge));

		Ui.click(a.findViewById(R.id.route_search));
		NaviController navi = NaviManager.getNaviManager().getNaviController();
		assertTrue(Ui.waitUntil(navi::isRouteExist, 5000));
		assertEquals("北海公园", navi.getRouteInfo().getRoutePoisInfo().getEndPoi().getName());
		assertTrue(navi.isAvoidRoadType(2));
		assertEquals("北海公园", FavoriteProviderUtil.getAlls(a, 4, -1).get(0).getName());

		a.onBackPressed(); // from the route on the map back to the route screen
		assertTrue(Ui.shows(RouteViewEvent.class));
		Ui.click(a.findViewById(R.id.route_compute));
		assertTrue(Ui.waitUntil(() -> Ui.top() == Ui.map() && navi.isRouteExist(), 5000));
		assertEquals(0, navi.getMapOperationType()); // navigating: the map follows the car
		assertTrue(Ui.shown(a.findViewById(R.id.navi_area)).contains("km/h"));
	}
}
