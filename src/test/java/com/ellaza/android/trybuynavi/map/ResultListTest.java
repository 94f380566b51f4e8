/*
 * Opens search, then makes the search screen send three results to the map action as its
 * browse-in-map does, with index 0 selected. The map must mark them with the letters A to C in
 * order and show the first one's bubble. Next then steps the bubble through them, and back returns
 * to the same search screen object, because sending the request pushed it onto the history.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: search results shown on the map (lettered marks, a bubble), stepped through; back returns to the search. */
public class ResultListTest extends MapJob {

	@Test
	public void resultsAreMarkedAndSteppedThrough() {
		start();
		click(R.id.btn_frist);
		IViewEvent search = Ui.top();
		List<POIObject> results = new ArrayList<POIObject>(Arrays.asList(poi("天安门", 11639740, 3990870),
				poi("故宫博物院", 11639700, 3991750), poi("中国国家博物馆", 11640100, 3990510)));
		// as the search result screen's "browse in map" sends them
		((ViewEventAbs) search).sendActionAndPushHistory(mapEntry(1004, 0, new Object[] { results, 0 }),
				MapAction.class);
		// The result here is not checked; if no bubble appears within 1 s, the checks below fail
		// instead.
		Ui.waitUntil(() -> bubble() != null, 1000);
		assertEquals(Arrays.asList("A天安门@11639740,3990870", "B故宫博物院@11639700,3991750",
				"C中国国家博物馆@11640100,3990510"), marks(2001));
		assertEquals("天安门", bubble().getTitle());
		assertFalse(find(R.id.btn_pre).isEnabled());
		click(R.id.btn_next);
		// Stepping to the second result also centres the map on it at zoom 12.0.
		assertEquals("故宫博物院 12.0 " + results.get(1).getPoint(), bubble().getTitle() + " " + zoom() + " " + center());
		click(R.id.btn_next);
		assertEquals("中国国家博物馆", bubble().getTitle());
		assertFalse(find(R.id.btn_next).isEnabled());
		back();
		assertEquals(search, Ui.top());
	}
}
