package com.ellaza.android.trybuynavi.search;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screen names the city of my position (found from the point), and its nearby entry opens the nearby screen there. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityTest {

	@Test
	public void searchScreenShowsMyCityAndLeadsToNearby() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		Ui.atMyPosition(a, 31.2304, 121.4737); // Shanghai, a position with no city yet
		Ui.click(a.findViewById(R.id.btn_frist));
		TextView city = (TextView) Ui.find(R.id.city_text);
		assertTrue(Ui.waitUntil(() -> "上海市".equals(city.getText().toString()), 3000));

		Ui.click(Ui.find(R.id.text_nearby));
		assertTrue(Ui.shows(NearbyMoreInfoViewEvent.class));
		TextView centre = (TextView) Ui.find(R.id.center_context);
		assertTrue(Ui.waitUntil(() -> centre.getText().toString().equals("我的位置"), 3000));
	}
}
