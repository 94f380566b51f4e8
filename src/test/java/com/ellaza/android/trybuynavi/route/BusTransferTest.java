package com.ellaza.android.trybuynavi.route;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.route.bean.RouteBean;
import com.ellaza.android.trybuynavi.route.view.RouteTransferViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bus route asked by another app (MapViewHandle 2007/2008: RouteAction 397313) lists the transfer plans; a plan goes on the map. */
@RunWith(RobolectricTestRunner.class)
public class BusTransferTest {

	@Test
	public void transferPlansBetweenTwoPlaces() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		RouteBean bean = new RouteBean();
		bean.setWayType(RouteBean.WayType.BUS);
		bean.setStartPoi(Ui.poi("北京西站", 11632100, 3989550));
		bean.setEndPoi(Ui.poi("光华路", 11646100, 3991350));
		FuncPara fp = new FuncPara(); // as MapViewHandle.outCall sends it
		fp.arg1 = 0;
		fp.arg2 = 1;
		fp.arg3 = MapViewEvent.class.getName();
		fp.setActionType(397313);
		fp.obj = bean;
		Ui.map().sendActionAndPushHistory(fp, RouteAction.class);
		assertTrue(Ui.shows(RouteTransferViewEvent.class));
		String plans = Ui.shown(a.findViewById(R.id.common_area));
		assertTrue(plans, plans.contains("公交换乘") && plans.contains("52路"));

		Ui.clickText(a.findViewById(R.id.common_area), "52路");
		assertTrue(Ui.shows(MapViewEvent.class));
		String map = Ui.shown(a.findViewById(R.id.navi_area));
		assertTrue(map, map.contains("52路"));
	}
}
