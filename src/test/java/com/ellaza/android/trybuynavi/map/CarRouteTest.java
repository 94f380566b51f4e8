package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;

import java.util.Arrays;

/** Job: a car route asked for on the route screen is shown: length, time, start and end marks, the route bar. */
public class CarRouteTest extends MapJob {

	@Test
	public void routeIsPlannedAndShown() {
		start();
		click(R.id.btn_second);
		assertTrue(Ui.top() instanceof RouteViewEvent);
		routeTo(beihai(), false);
		assertEquals(Ui.map(), Ui.top());
		assertTrue(shown(R.id.navi_top_info).contains("系统推荐\n全程1.9公里，约3分钟"));
		assertTrue(shown(R.id.bottombar).contains("重新规划\n路线详情\n删除路线"));
		assertEquals(Arrays.asList("终点@11638860,3992480"), marks(2003));
		assertEquals(1, marks(2002).size());
		// the destination goes to the history
		assertEquals("北海公园", FavoriteProviderUtil.getAlls(activity, 4, -1).get(0).getName());
	}
}
