package com.ellaza.android.trybuynavi.nearby;

import static org.junit.Assert.*;

import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map's nearby button opens the nearby screen: the hot grid and the category tree of the search data. */
@RunWith(RobolectricTestRunner.class)
public class NearbyScreenTest {

	@Test
	public void nearbyScreenShowsHotGridAndCategoryTree() throws Exception {
		Ui.installSearchData(); // the category tree is read at start
		MapViewActivity a = AppStart.start();
		Ui.click(a.findViewById(R.id.btn_third));
		assertTrue(Ui.top() instanceof NearbyMoreInfoViewEvent);
		View list = Ui.find(R.id.expand_list_id);
		String shown = Ui.shown(list);
		assertTrue(shown, shown.startsWith("周边夜生活\n公交站点\n加油站\n银行\n超市\n停车场\n宾馆\n餐馆\n餐饮美食\n加油站\n停车场"));
		Ui.clickText(list, "餐饮美食");
		assertTrue(Ui.shown(list).contains("餐饮美食\n中餐馆\n西餐厅\n快餐小吃\n咖啡厅\n加油站"));
	}
}
