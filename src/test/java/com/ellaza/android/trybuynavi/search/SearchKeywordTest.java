package com.ellaza.android.trybuynavi.search;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.search.view.SCHConditionViewEvent;
import com.ellaza.android.trybuynavi.search.view.SCHResultViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map's search button, a keyword, the search; the places that match are listed, the keyword is kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeywordTest {

	/** Opens the search screen from the map's search button and searches keyword. */
	static void search(MapViewActivity a, String keyword) {
		Ui.click(a.findViewById(R.id.btn_frist));
		((TextView) Ui.find(R.id.search_input_id)).setText(keyword);
		Ui.click(Ui.find(R.id.search_id));
	}

	@Test
	public void keywordSearchListsTheMatchingPlaces() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		search(a, "公园");
		assertTrue(Ui.shows(SCHResultViewEvent.class));
		View list = Ui.find(R.id.sch_result_offline_list);
		assertEquals("中山公园\n北京市东城区中华路4号\n景山公园\n北京市西城区景山西街44号\n北海公园\n北京市西城区文津街1号\n",
				Ui.shown(list).replaceAll("(?m)^(\\d+|\\S*\\d+(\\.\\d)?k?m)\n", ""));
		assertEquals("离线列表(3)", ((TextView) Ui.find(R.id.sch_result_offline_btn)).getText().toString());

		// back on the search screen, the keyword is in its history
		a.onBackPressed();
		assertTrue(Ui.shows(SCHConditionViewEvent.class));
		assertNotNull(Ui.findText(Ui.find(android.R.id.list), "公园"));
	}
}
