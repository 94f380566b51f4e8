package com.ellaza.android.trybuynavi.route;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route screen's home, when unset, is set from the map; then it navigates home. */
@RunWith(RobolectricTestRunner.class)
public class RouteHomeTest {

	@Test
	public void unsetHomeIsSetThenRoutedTo() throws Exception {
		MapViewActivity a = RouteEditorTest.open();
		Ui.click(a.findViewById(R.id.common_area).findViewById(R.id.tool_home));
		assertTrue(Ui.shown(Ui.dialog()).contains("添加常用地址-家"));
		Ui.clickText(Ui.dialog(), "地图选点");
		Ui.pickOnMap(a.findViewById(R.id.navi_mapview), 80, 0);
		assertTrue(Ui.shows(RouteViewEvent.class));
		POIObject home = FavoriteProviderUtil.getSaveOftenAddress(a, -1, "家");
		assertNotNull(home);

		Ui.click(a.findViewById(R.id.common_area).findViewById(R.id.tool_home));
		NaviController navi = NaviManager.getNaviManager().getNaviController();
		assertTrue(Ui.waitUntil(() -> Ui.top() == Ui.map() && navi.isRouteExist(), 5000));
		assertEquals(home.getLon(), navi.getRouteInfo().getRoutePoisInfo().getEndPoi().getLon());
		assertEquals(0, navi.getMapOperationType());
	}
}
