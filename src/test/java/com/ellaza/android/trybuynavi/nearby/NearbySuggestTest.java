package com.ellaza.android.trybuynavi.nearby;

import static org.junit.Assert.*;

import android.widget.ListAdapter;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.util.db.SuggestionProviderUtil;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typing in the nearby keyword box suggests the search history first, then the suggestion server's places. */
@RunWith(RobolectricTestRunner.class)
public class NearbySuggestTest {

	private static String items(ListAdapter a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(((String[]) a.getItem(i))[0]).append(';');
		}
		return sb.toString();
	}

	@Test
	public void historyThenServerSuggestions() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		SuggestionProviderUtil.insertSuggestion(a, "天安门东", 5, "北京市");
		Ui.click(a.findViewById(R.id.btn_third));
		NearbySearchTest.keywordBox();
		SuggestView key = (SuggestView) Ui.find(R.id.search_input_id);
		key.setText("天安门");
		assertEquals("天安门东;", items(key.getAdapter()));
		assertTrue(Ui.waitUntil(() -> key.getAdapter().getCount() > 1, 5000));
		assertTrue(items(key.getAdapter()), items(key.getAdapter()).startsWith("天安门东;天安门;"));
		assertTrue(key.isPopupShowing());
	}
}
