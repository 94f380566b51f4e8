/*
 * Checks two refusals of the nearby search. A keyword that matches nothing gives the no-result
 * toast and stays on the nearby screen. With the network off, a category search gives the
 * not-connected message and also stays put. The centre text is awaited before searching, so the
 * searches have a centre.
 */
package com.ellaza.android.trybuynavi.nearby;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nearby rules: no match is said; with neither offline data nor network nothing is searched. */
@RunWith(RobolectricTestRunner.class)
public class NearbyRulesTest {

	@Test
	public void noMatchAndNoNetwork() throws Exception {
		Ui.installSearchData();
		MapViewActivity a = AppStart.start();
		Ui.atMyPosition(a, 39.9085, 116.3975);
		Ui.click(a.findViewById(R.id.btn_third));
		TextView centre = (TextView) Ui.find(R.id.center_context);
		assertTrue(Ui.waitUntil(() -> centre.getText().length() > 0, 3000));
		NearbySearchTest.keywordBox();
		Ui.type(R.id.search_input_id, "无此地名");
		Ui.click(Ui.find(R.id.search_id));
		// The expected toast begins with three spaces and must match exactly.
		assertTrue(Ui.waitUntil(() -> "   查询无结果,请返回".equals(Ui.toast()), 3000));
		assertTrue(Ui.top() instanceof NearbyMoreInfoViewEvent);

		a.onBackPressed(); // closes the keyword box, the list is back
		// The network is switched off only after the keyword search, so the first half runs with
		// it on.
		Ui.network(false);
		View list = Ui.find(R.id.expand_list_id);
		Ui.clickText(list, "餐饮美食");
		Ui.clickText(list, "快餐小吃");
		// The message is compared with the app's own string resource rather than a literal.
		assertEquals(a.getString(R.string.net_unconnect_imp_label), Ui.toast());
		assertTrue(Ui.top() instanceof NearbyMoreInfoViewEvent);
	}
}
