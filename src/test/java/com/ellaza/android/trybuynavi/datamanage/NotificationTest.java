package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.CountDownLatch;

/**
 * While a province downloads, the status bar shows it with its progress; a tap launches
 * the app with the key that opens the data manager (NotificationTapTest); when done it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Test
	public void aDownloadShowsInTheStatusBarUntilItEnds() throws Exception {
		MapViewActivity activity = DataUi.start();
		DataUi.openManager(activity);
		CountDownLatch slow = DataUi.hold("cn/beijing.map");
		DataUi.tapRow("北京");
		Ui.clickText(DataUi.free(), "下　载");
		DataUi.answer("继续下载");
		ShadowNotificationManager bar = Shadows.shadowOf(
				(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		assertTrue(Ui.waitUntil(() -> bar.size() == 1, 5000));
		Notification shown = bar.getAllNotifications().get(0);
		assertEquals("北京市    下载中    0%\n",
				Ui.shown(shown.contentView.apply(activity, new FrameLayout(activity))));
		Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MapViewActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, tap.getAction());
		assertEquals("notifykey", tap.getStringExtra("notifykey"));

		slow.countDown();
		assertTrue(Ui.waitUntil(() -> DataUi.local("cn/beijing.map").exists() && bar.size() == 0, 5000));
	}
}
