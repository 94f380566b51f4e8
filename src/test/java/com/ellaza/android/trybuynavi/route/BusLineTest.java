package com.ellaza.android.trybuynavi.route;

import static org.junit.Assert.*;

import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.route.view.RouteBusLineViewEvent;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bus line's page (RouteAction 397321, as the line list's detail sends it) lists its stops; a stop shows the line on the map. */
@RunWith(RobolectricTestRunner.class)
public class BusLineTest {

	@Test
	public void busLinePageListsItsStops() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		BusLineObject line = new BusLineObject();
		line.setDetail("5路");
		line.setCity("北京市");
		ViewPara vp = new ViewPara();
		vp.setActionType(397321);
		vp.setObj(line);
		Ui.map().sendActionAndPushHistory(vp, RouteAction.class);
		View page = a.findViewById(R.id.common_area);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof RouteBusLineViewEvent && Ui.shown(page).contains("景山后街"), 3000));
		String stops = Ui.shown(page);
		assertTrue(stops, stops.contains("5路\n5路;\n05:30-22:30;\n票价1元\n德胜门\n地安门外\n地安门内\n景山后街"));

		Ui.clickText(page, "景山后街");
		assertTrue(Ui.shows(MapViewEvent.class));
		String map = Ui.shown(a.findViewById(R.id.navi_area));
		assertTrue(map, map.contains("5路"));
	}
}
