package com.ellaza.android.trybuynavi.nearby;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;
import com.ellaza.android.trybuynavi.option.view.OptionFavoriteEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The centre of the nearby screen is moved to a point picked on the map, to a favourite, and back to my position. */
@RunWith(RobolectricTestRunner.class)
public class NearbyCentreTest {

	private static TextView centre() {
		return (TextView) Ui.find(R.id.center_context);
	}

	@Test
	public void centreFromAMapPickAndFromTheFavourites() throws Exception {
		Ui.installSearchData();
		MapViewActivity a = AppStart.start();
		Ui.atMyPosition(a, 39.9085, 116.3975);
		FavoriteProviderUtil.insertPoiData(a, Ui.poi("北海公园", 11638860, 3992480), 1, -1);
		Ui.click(a.findViewById(R.id.btn_third));
		assertTrue(Ui.waitUntil(() -> centre().getText().toString().endsWith("天安门"), 3000)); // the place at my position

		Ui.click(centre());
		Ui.click(Ui.dialog().findViewById(R.id.nearby_center_context_2));
		assertTrue(Ui.top() == Ui.map());
		Ui.pickOnMap(a.findViewById(R.id.navi_mapview), 0, -150); // 700 m north
		assertTrue(Ui.shows(NearbyMoreInfoViewEvent.class));
		assertTrue(Ui.waitUntil(() -> centre().getText().toString().endsWith("故宫博物院"), 3000));

		Ui.click(centre());
		Ui.click(Ui.dialog().findViewById(R.id.nearby_center_context_3));
		assertTrue(Ui.top() instanceof OptionFavoriteEvent);
		Ui.clickText(Ui.screen(), "北海公园");
		assertTrue(Ui.shows(NearbyMoreInfoViewEvent.class));
		assertTrue(Ui.waitUntil(() -> centre().getText().toString().contains("北海公园"), 3000));
		assertEquals(1, Ui.historySize());

		// back to my position: the centre's names did not move it
		Ui.click(centre());
		Ui.click(Ui.dialog().findViewById(R.id.nearby_center_context_1));
		assertTrue(Ui.waitUntil(() -> centre().getText().toString().endsWith("天安门"), 3000));
	}
}
