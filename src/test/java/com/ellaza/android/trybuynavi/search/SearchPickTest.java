package com.ellaza.android.trybuynavi.search;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;
import com.ellaza.android.trybuynavi.search.view.SCHConditionViewEvent;
import com.ellaza.android.trybuynavi.search.view.SCHResultViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route editor's end field picks a place through the search (4001), and back without a pick leaves it empty. */
@RunWith(RobolectricTestRunner.class)
public class SearchPickTest {

	private static TextView row(MapViewActivity a, int i) {
		return (TextView) ((ListView) a.findViewById(R.id.route_ds_listview)).getChildAt(i)
				.findViewById(R.id.route_point_input);
	}

	@Test
	public void routeEditorPicksAPlaceThroughTheSearch() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		Ui.click(a.findViewById(R.id.btn_second));
		Ui.click(row(a, 1));
		assertTrue(Ui.top() instanceof SCHConditionViewEvent);
		assertFalse(Ui.find(R.id.text_nearby).isShown());
		Ui.type(R.id.search_input_id, "故宫");
		Ui.click(Ui.find(R.id.search_id));
		assertTrue(Ui.shows(SCHResultViewEvent.class));
		Ui.clickText(Ui.find(R.id.sch_result_offline_list), "故宫博物院");
		assertTrue(Ui.shows(RouteViewEvent.class));
		assertEquals("故宫博物院", row(a, 1).getText().toString());
		assertEquals(1, Ui.historySize());

		// the start field: search opened, then left with back (4003): nothing is set
		Ui.click(row(a, 0));
		assertTrue(Ui.top() instanceof SCHConditionViewEvent);
		a.onBackPressed();
		assertTrue(Ui.shows(RouteViewEvent.class));
		assertEquals("", row(a, 0).getText().toString());
		assertEquals("故宫博物院", row(a, 1).getText().toString());
	}
}
