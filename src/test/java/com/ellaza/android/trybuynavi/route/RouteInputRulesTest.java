/*
 * Checks the editor's guards in the order a user meets them: my position without a fix, a query
 * with no points, a query with only a start, and a walk query with the network off.
 */
package com.ellaza.android.trybuynavi.route;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Route editor rules: my position needs a fix, a query needs start and end, a walk route needs the network. */
@RunWith(RobolectricTestRunner.class)
public class RouteInputRulesTest {

	/**
	 * toast is a string resource id, read through getString so the check follows the resource
	 * text; the editor must stay on top.
	 */
	private static void query(MapViewActivity a, int toast) {
		Ui.click(a.findViewById(R.id.route_search));
		assertEquals(a.getString(toast), Ui.toast());
		assertTrue(Ui.top() instanceof RouteViewEvent);
	}

	@Test
	public void positionPointsAndNetworkAreChecked() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.click(a.findViewById(R.id.btn_second));
		Ui.click(a.findViewById(R.id.route_walk));
		RouteEditorTest.source(a, 0, R.id.ll_my_loc); // no fix yet
		assertEquals(a.getString(R.string.mapview_toast_positioning), Ui.toast());
		// The refused position leaves row 0 empty, so the next query complains about both start
		// and end.
		assertEquals("", RouteEditorTest.row(a, 0));
		query(a, R.string.error_pio_start_and_end);

		// The editor is left and then reopened, with walk chosen again, only after the fix is set.
		a.onBackPressed();
		Ui.atMyPosition(a, 39.9085, 116.3975);
		Ui.click(a.findViewById(R.id.btn_second));
		Ui.click(a.findViewById(R.id.route_walk));
		RouteEditorTest.source(a, 0, R.id.ll_my_loc);
		query(a, R.string.error_pio_end);

		RouteEditorTest.source(a, 1, R.id.ll_from_map_point);
		Ui.pickOnMap(a.findViewById(R.id.navi_mapview), 80, 0);
		assertTrue(Ui.shows(RouteViewEvent.class));
		// The network goes off only once both points are set, so the toast comes from the network
		// rule and not from a missing point.
		Ui.network(false);
		Ui.click(a.findViewById(R.id.route_search));
		assertEquals("网络暂时无法连接，请稍候再试", Ui.toast());
		assertTrue(Ui.top() instanceof RouteViewEvent);
	}
}
