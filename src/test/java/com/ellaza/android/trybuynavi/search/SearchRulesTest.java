/*
 * Checks three guards of the search screen in one session: whitespace-only input, a keyword with
 * no match, and the online tab with the network off. After a refused search the condition screen
 * stays on top, so later keywords are typed into the same field instead of reopening it.
 */
package com.ellaza.android.trybuynavi.search;

import static org.junit.Assert.*;


import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.search.view.SCHConditionViewEvent;
import com.ellaza.android.trybuynavi.search.view.SCHResultViewEvent;
import com.ellaza.android.trybuynavi.util.widget.FeatureListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search rules: a blank keyword is not searched, no match is said, the online tab needs the network. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

	@Test
	public void blankNoMatchAndOfflineNetwork() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		SearchKeywordTest.search(a, "  ");
		assertTrue(Ui.top() instanceof SCHConditionViewEvent);
		// A blank keyword is dropped silently, with no toast at all, not even the no-match one.
		assertEquals(null, Ui.toast());

		Ui.type(R.id.search_input_id, "无此地名");
		Ui.click(Ui.find(R.id.search_id));
		// The no-match toast is polled for up to 3000 ms instead of being read right after the
		// click.
		assertTrue(Ui.waitUntil(() -> "找不到相关结果，请修改关键词重试".equals(Ui.toast()), 3000));
		assertTrue(Ui.top() instanceof SCHConditionViewEvent);

		Ui.type(R.id.search_input_id, "公园");
		Ui.click(Ui.find(R.id.search_id));
		assertTrue(Ui.shows(SCHResultViewEvent.class));
		// The network goes off only after the offline results exist, so only the online tab's
		// request meets it.
		Ui.network(false);
		Ui.click(Ui.find(R.id.sch_result_online_btn));
		assertEquals("网络暂时无法连接，请稍候再试", Ui.toast());
		// After the refused request the online list must hold no items.
		assertEquals(0, ((FeatureListView) Ui.find(R.id.sch_result_online_list)).getItems().length);
	}
}
