package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * When Wi-Fi comes, the downloads the user started and that stopped go on; when the
 * phone falls back to the mobile network with downloads running, the app asks whether to stop
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

	/** The map base file's server: 0 fails, 1 answers once slow opens. */
	private static volatile int server = 0;
	private static final CountDownLatch slow = new CountDownLatch(1);

	private static void network(MapViewActivity activity, int type) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppStart.idle(500);
	}

	@Test
	public void downloadsFollowTheNetwork() throws Exception {
		StubServer.add("datamobile.navi.example", "/data/cn/china.map", r -> {
			if (server == 0) {
				return StubServer.Reply.text(503, "busy");
			}
			try {
				slow.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return StubServer.Reply.file(DataUi.served("cn/china.map"));
		});
		MapViewActivity activity = DataUi.start();
		DataUi.openManager(activity);
		DataUi.tapRow("北京");
		Ui.clickText(DataUi.free(), "下　载");
		DataUi.answer("继续下载");
		// the map base data's server is down: the base data fails, and every download stops
		assertTrue(Ui.waitUntil(() -> "下载数据失败：基础数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
		activity.onBackPressed();
		AppStart.idle(500);
		assertEquals("全国 (31省)\n下载中 全部开始\n基础数据 暂停\n北京 暂停\n未下载\n上海\n广东\n", DataUi.rows());

		// Wi-Fi comes (the server answers again, slowly): the downloads the user started go on
		server = 1;
		network(activity, ConnectivityManager.TYPE_WIFI);
		assertTrue(Ui.waitUntil(() -> DataUi.rows().contains("基础数据 正在下载\n北京 等待下载\n"), 3000));

		// back on the mobile network with downloads running: the app asks, the user stops them
		network(activity, ConnectivityManager.TYPE_MOBILE);
		assertTrue(Ui.shown(Ui.dialog()).contains("您好，您当前的联网方式为手机网络！"));
		DataUi.answer("取消下载");
		slow.countDown();
		assertTrue(Ui.waitUntil(() -> DataUi.local("cn/china.map").exists(), 5000));
		AppStart.idle(1000);
		assertFalse(DataUi.local("cn/beijing.map").exists());
		assertEquals("全国 (31省)\n下载中 全部开始\n北京 暂停\n已下载\n基础数据 已下载\n未下载\n上海\n广东\n",
				DataUi.rows());
	}
}
