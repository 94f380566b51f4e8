package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

/**
 * The whole country is queued from the 全国 row; the list header stops and starts
 * every download; every province's map data arrives, and no paid navi part (no licence).
 */
@RunWith(RobolectricTestRunner.class)
public class AllDataTest {

	@Test
	public void theWholeCountryIsQueuedStoppedAndStartedFromTheList() throws Exception {
		MapViewActivity activity = DataUi.start();
		DataUi.openManager(activity);
		CountDownLatch slowBase = DataUi.hold("cn/china.map");
		DataUi.tapRow("全国");
		assertTrue(Ui.shown(Ui.screen()).startsWith("所有数据\n2014年6月版全国数据\n"));
		Ui.clickText(DataUi.free(), "下　载");
		DataUi.answer("继续下载");
		AppStart.idle(500);
		// back on the list: the base data first (over a slow line), every province waiting
		assertEquals("全国 (31省)\n下载中 全部暂停\n基础数据 正在下载\n北京 等待下载\n上海 等待下载\n广东 等待下载\n",
				DataUi.rows());
		Ui.clickText(Ui.screen(), "全部暂停");
		assertEquals("全国 (31省)\n下载中 全部开始\n基础数据 暂停\n北京 暂停\n上海 暂停\n广东 暂停\n", DataUi.rows());
		slowBase.countDown();
		Ui.clickText(Ui.screen(), "全部开始");
		DataUi.answer("继续下载");
		assertTrue(Ui.waitUntil(() -> DataUi.local("cn/guangdong.map").exists() && DataUi.local("cn/shanghai.map").exists()
				&& DataUi.local("cn/beijing.map").exists(), 10000));
		AppStart.idle(1000);
		assertEquals("全国 (31省)\n已下载\n基础数据 已下载\n北京 已下载\n上海 已下载\n广东 已下载\n", DataUi.rows());
		// the free map parts only: no province's navi part, no navi base data
		assertEquals(new HashSet<>(Arrays.asList("china.map", "beijing.map", "shanghai.map", "guangdong.map")),
				new HashSet<>(Arrays.asList(DataUi.local("cn").list())));
	}
}
