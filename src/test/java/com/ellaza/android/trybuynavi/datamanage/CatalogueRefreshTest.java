package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The catalogue kept from a start eight days ago is refreshed from the server at this
 * start; the new one is stored and takes effect at the next catalogue load.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRefreshTest {

	private static String describe() {
		return Ui.shown(Ui.screen().findViewById(R.id.data_info_title)).split("\n")[1];
	}

	@Test
	public void aWeekOldCatalogueIsFetchedAgain() throws Exception {
		String served = new String(Files.readAllBytes(Paths.get("src/main/assets/data/datajson.json")),
				StandardCharsets.UTF_8);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		long weekAgo = System.currentTimeMillis() - 8 * 24 * 3600 * 1000L;
		prefs.edit().putString("DATA_URL_KEY_121.0", served.replace("北京市地图和导航数据", "北京市旧版数据"))
				.putLong("DATA_URL_KEY_121.0time", weekAgo).putString("DATA_URL_KEY_121.0version", "NBC14").commit();
		MapViewActivity activity = DataUi.start();
		assertTrue(Ui.waitUntil(() -> served.equals(prefs.getString("DATA_URL_KEY_121.0", "")), 5000));
		assertTrue(prefs.getLong("DATA_URL_KEY_121.0time", 0) > weekAgo + 24 * 3600 * 1000L);

		DataUi.openManager(activity);
		DataUi.tapRow("北京");
		assertEquals("北京市旧版数据", describe());
		activity.onBackPressed();
		AppStart.idle(500);
		// the next catalogue load (the one the map asks for at its start)
		Ui.map().refreshView(2, null);
		AppStart.idle(1000);
		DataUi.tapRow("北京");
		assertEquals("北京市地图和导航数据", describe());
	}
}
