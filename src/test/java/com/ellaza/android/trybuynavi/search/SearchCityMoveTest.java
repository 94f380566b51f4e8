package com.ellaza.android.trybuynavi.search;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After moving: a fix in one city, then in another; the search screen names the second, found again from the point. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityMoveTest {

	private static boolean cityShown(String name) {
		return Ui.waitUntil(() -> name.equals(((TextView) Ui.find(R.id.city_text)).getText().toString()), 3000);
	}

	@Test
	public void searchCityFollowsMyPosition() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		Ui.atMyPosition(a, 39.9085, 116.3975); // Beijing
		Ui.click(a.findViewById(R.id.btn_frist));
		assertTrue(cityShown("北京市"));
		a.onBackPressed();
		Ui.gpsFix(31.2304, 121.4737); // then Shanghai
		Ui.click(a.findViewById(R.id.btn_frist));
		assertTrue(cityShown("上海市"));
	}
}
