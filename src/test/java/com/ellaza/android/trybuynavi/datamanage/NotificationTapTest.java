package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tap: the app launched by the download notification's intent (see
 * NotificationTest) opens the data manager once its map is up.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

	@Test
	public void theNotificationOpensTheDataManager() throws Exception {
		Ui.mountStorage();
		StubServer.start();
		Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MapViewActivity.class)
				.putExtra("notifykey", "notifykey");
		Robolectric.buildActivity(MapViewActivity.class, tap).setup();
		assertTrue(Ui.waitUntil(() -> MapViewActivity.isMapInitialized
				&& Ui.top() instanceof DataOfflinemapViewEvent, 10000));
		assertTrue(Ui.shown(Ui.screen()).startsWith("数据管理\n"));
	}
}
