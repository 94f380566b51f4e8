/*
 * Opens the city chooser from the expanded tools bar and builds the chooser activity by hand from
 * the intent the map asked for. It then taps a city there and hands the chooser's result back to
 * the map activity, because Robolectric does not pass results between activities by itself. Last
 * it checks the city label and the map centre.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.city.CityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Job: the tools bar's city opens the city list; the city chosen is shown and the map goes there. */
public class CityTest extends MapJob {

	@Test
	public void chosenCityIsShownAndCentred() throws Exception {
		Ui.installSearchData();
		start();
		click(R.id.imbtn_expand);
		click(R.id.city_text);
		// The map must start the chooser for a result with request code 888, and the same request
		// is replayed into the map below.
		ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(888, asked.requestCode);
		CityActivity city = Robolectric.buildActivity(CityActivity.class, asked.intent).setup().get();
		View list = city.getWindow().getDecorView();
		// The list fills from the installed search data, so the test waits up to 5 s for the city
		// row.
		assertTrue(Ui.waitUntil(() -> Ui.findText(list, "广州市") != null, 5000));
		Ui.clickText(list, "广州市");
		Shadows.shadowOf(activity).receiveResult(asked.intent, Shadows.shadowOf(city).getResultCode(),
				Shadows.shadowOf(city).getResultIntent());
		AppStart.idle(1000);
		assertEquals("广州市", text(R.id.city_text));
		assertEquals(new Point(11326440, 2312910), center());
	}
}
