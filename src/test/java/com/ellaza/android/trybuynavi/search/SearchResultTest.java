package com.ellaza.android.trybuynavi.search;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.view.OptionDetailViewEvent;
import com.ellaza.android.trybuynavi.search.view.SCHResultViewEvent;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The result list pages forward and back; a row opens its detail, all rows go on the map, a row's navi starts the route. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

	private static String page(View list) {
		return ((TextView) list.findViewById(R.id.option_result_pagemessage)).getText().toString();
	}

	private static String firstName(View list) {
		return ((TextView) ((ListView) list).getChildAt(0).findViewWithTag("title")).getText().toString();
	}

	@Test
	public void resultListPagesAndItsRowsActions() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		Ui.gpsFix(39.9085, 116.3975);
		SearchKeywordTest.search(a, "东城区"); // 29 places: 3 pages
		assertTrue(Ui.shows(SCHResultViewEvent.class));
		View list = Ui.find(R.id.sch_result_offline_list);
		View next = list.findViewById(R.id.option_result_nextpage_btn);
		View prev = list.findViewById(R.id.option_result_prepage_btn);
		assertEquals("1/3", page(list));
		assertFalse(prev.isEnabled());
		String first = firstName(list);
		Ui.click(next);
		assertEquals("2/3", page(list));
		String second = firstName(list);
		Ui.click(next);
		assertEquals("3/3", page(list));
		assertFalse(next.isEnabled());
		Ui.click(prev);
		Ui.click(prev);
		assertEquals("1/3", page(list));
		assertEquals(first, firstName(list));
		assertFalse(first.equals(second));

		// detail of the first row, and back
		Ui.click(((ListView) list).getChildAt(0).findViewWithTag("detail"));
		assertTrue(Ui.shows(OptionDetailViewEvent.class));
		assertTrue(Ui.shown(Ui.screen()).contains(first));
		a.onBackPressed();
		assertTrue(Ui.shows(SCHResultViewEvent.class));

		// all on the map: the ten places of the page are marked, with previous/next to step through them
		Ui.click(Ui.find(R.id.widget_titlebar_right_image));
		assertTrue(Ui.shows(MapViewEvent.class));
		assertEquals(10, NaviManager.getNaviManager().getPointsOverLay().size());
		assertTrue(a.findViewById(R.id.btn_next).isShown());
		a.onBackPressed();
		assertTrue(Ui.shows(SCHResultViewEvent.class));

		// navi on the first row: a route from my position to that place
		Ui.click(((ListView) Ui.find(R.id.sch_result_offline_list)).getChildAt(0).findViewWithTag("navi"));
		assertTrue(Ui.waitUntil(() -> NaviManager.getNaviManager().getNaviController().isRouteExist(), 5000));
		assertEquals(first, NaviManager.getNaviManager().getNaviController().getRouteInfo().getRoutePoisInfo()
				.getEndPoi().getName());
	}
}
