package com.ellaza.android.trybuynavi.route;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A walk route from my position to a place is drawn on the map. */
@RunWith(RobolectricTestRunner.class)
public class RouteWalkTest {

	@Test
	public void walkRouteIsShownOnTheMap() throws Exception {
		MapViewActivity a = RouteEditorTest.open();
		FavoriteProviderUtil.insertPoiData(a, Ui.poi("北海公园", 11638860, 3992480), 1, -1);
		Ui.click(a.findViewById(R.id.route_walk));
		RouteEditorTest.source(a, 0, R.id.ll_my_loc);
		RouteEditorTest.source(a, 1, R.id.ll_favorite_address);
		Ui.clickText(Ui.screen(), "北海公园");
		Ui.click(a.findViewById(R.id.route_search));
		assertTrue(Ui.shows(MapViewEvent.class));
		String map = Ui.shown(a.findViewById(R.id.navi_area));
		assertTrue(map, map.contains("步行"));
	}
}
