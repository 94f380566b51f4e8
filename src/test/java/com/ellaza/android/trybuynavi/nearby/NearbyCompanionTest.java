package com.ellaza.android.trybuynavi.nearby;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** With the companion and bus apps missing, their tiles on the nearby screen offer the apps' downloads. */
@RunWith(RobolectricTestRunner.class)
public class NearbyCompanionTest {

	@Test
	public void companionTileOffersTheDownload() throws Exception {
		Ui.installSearchData();
		MapViewActivity a = AppStart.start();
		Ui.atMyPosition(a, 39.9085, 116.3975);
		Ui.click(a.findViewById(R.id.btn_third));
		assertTrue(Ui.waitUntil(() -> ((TextView) Ui.find(R.id.center_context)).getText().length() > 0, 3000));
		Ui.clickText(Ui.find(R.id.expand_list_id), "周边夜生活");
		Intent download = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://downloads.example/map/mobile/app/accompany_map.apk", download.getDataString());

		// the bus app is missing too: its tile's dialog fetches the package over TLS
		Ui.clickText(Ui.find(R.id.expand_list_id), "公交站点");
		Ui.click(Ui.dialog().findViewById(R.id.route_dialog_confirm));
		assertEquals("https://downloads.example/map/mobile/app/rainbowbus.apk", Shadows.shadowOf(a).getNextStartedActivity().getDataString());
	}
}
