package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

/**
 * A province's free map data is downloaded for real from its info screen; the base
 * data comes with it and is unpacked, so once the start check lets the user in, a search finds
 * POIs. The paid navi part stays on the server (no licence).
 */
@RunWith(RobolectricTestRunner.class)
public class ProvinceDownloadTest {

	@Test
	public void downloadingAProvinceBringsTheBaseDataAndMakesTheAppUsable() throws Exception {
		MapViewActivity activity = DataUi.start();
		assertFalse(DataUi.local("search/pois.txt").exists());
		DataUi.openManager(activity);
		DataUi.tapRow("北京");
		Ui.clickText(DataUi.free(), "下　载");
		// the phone is on a mobile network: the app asks first
		assertTrue(Ui.shown(Ui.dialog()).contains("您好，您当前的联网方式为手机网络！"));
		DataUi.answer("继续下载");
		assertTrue(Ui.waitUntil(() -> DataUi.local("cn/beijing.map").exists(), 10000));
		assertTrue(Ui.waitUntil(() -> DataUi.local("search/pois.txt").exists(), 5000));

		// the server's file, of the catalogue's length; no navi part without a licence
		assertEquals(76, DataUi.local("cn/beijing.map").length());
		assertArrayEquals(Files.readAllBytes(DataUi.served("cn/beijing.map").toPath()),
				Files.readAllBytes(DataUi.local("cn/beijing.map").toPath()));
		assertFalse(DataUi.local("cn/beijing.nav").exists());
		// the base data: the resource zip, as catalogued, unpacked beside itself
		assertEquals(12032, DataUi.local("resource.zip").length());
		assertTrue(DataUi.local("other/Resource.irf").isFile());
		assertArrayEquals(Files.readAllBytes(Ui.SEARCH_DATA.toPath().resolve("pois.txt")),
				Files.readAllBytes(DataUi.local("search/pois.txt").toPath()));
		activity.onBackPressed();
		AppStart.idle(500);
		assertEquals("全国 (31省)\n已下载\n基础数据 已下载\n北京 已下载\n未下载\n上海\n广东\n", DataUi.rows());

		// the next start check (as the map sends it) lets the user in; search works on the data
		Ui.map().refreshView(2, null);
		assertTrue(Ui.waitUntil(() -> DataManager.isAllowEntry(), 5000));
		activity.onBackPressed();
		assertTrue(Ui.waitUntil(() -> Ui.top() == Ui.map(), 3000));
		Ui.click(activity.findViewById(R.id.btn_frist));
		((TextView) Ui.screen().findViewById(R.id.search_input_id)).setText("故宫");
		Ui.click(Ui.screen().findViewById(R.id.search_id));
		assertTrue(Ui.waitUntil(() -> Ui.shown(Ui.screen()).contains("故宫博物院"), 3000));
	}
}
