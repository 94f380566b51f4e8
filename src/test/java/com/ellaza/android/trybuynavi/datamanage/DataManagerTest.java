package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * At the first start the catalogue comes from the shipped asset (and is kept in the
 * preferences); the map's "数据" button opens the manager with that catalogue's provinces, grouped.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	@Test
	public void dataButtonOpensTheProvinceListOfTheShippedCatalogue() throws Exception {
		MapViewActivity activity = DataUi.start();
		String shipped = new String(Files.readAllBytes(Paths.get("src/main/assets/data/datajson.json")),
				StandardCharsets.UTF_8);
		assertEquals(shipped, PreferenceManager.getDefaultSharedPreferences(activity)
				.getString(DataManager.PROVINCE_LIST_NEW_KEY, ""));

		DataUi.openManager(activity);
		assertTrue(Ui.screen().isShown());
		assertTrue(Ui.shown(Ui.screen()).startsWith("数据管理\n激活\n地图数据\n其他数据\n"));
		// nothing downloaded yet: the whole country, then one group with the base data and every
		// province of the catalogue, in code order
		assertEquals("全国 (31省)\n未下载\n基础数据\n北京\n上海\n广东\n", DataUi.rows());
	}
}
