package com.ellaza.android.trybuynavi.search;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.city.CityActivity;
import com.ellaza.android.trybuynavi.search.view.SCHResultViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** By choice: the search screen's city label opens the city list; the city chosen is named and searched in. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityChoiceTest {

	@Test
	public void cityLabelChoosesTheSearchCity() throws Exception {
		Ui.installSearchData();
		MapViewActivity a = AppStart.start();
		Ui.click(a.findViewById(R.id.btn_frist));
		Ui.click(Ui.find(R.id.city_text));
		ShadowActivity.IntentForResult asked = Shadows.shadowOf(a).getNextStartedActivityForResult();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, asked.intent).setup().get();
		View list = city.getWindow().getDecorView();
		assertTrue(Ui.waitUntil(() -> Ui.findText(list, "广州市") != null, 5000));
		Ui.clickText(list, "广州市");
		Shadows.shadowOf(a).receiveResult(asked.intent, Shadows.shadowOf(city).getResultCode(),
				Shadows.shadowOf(city).getResultIntent());
		AppStart.idle(1000);
		assertEquals("广州市", ((TextView) Ui.find(R.id.city_text)).getText().toString());
		Ui.type(R.id.search_input_id, "公园");
		Ui.click(Ui.find(R.id.search_id));
		assertTrue(Ui.shows(SCHResultViewEvent.class));
		assertTrue(Ui.shown(Ui.find(R.id.sch_result_offline_list)).contains("越秀公园\n广州市越秀区"));
	}
}
