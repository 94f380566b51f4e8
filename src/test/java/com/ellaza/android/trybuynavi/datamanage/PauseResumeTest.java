package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Half-done downloads left by an earlier run show paused with their progress; a
 * download waiting behind the base data is paused and later resumed, fetching only the missing
 * bytes (Range); another one is cancelled; the finished one is deleted; older data is updated.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

	private static void leaveHalf(String path) throws Exception {
		byte[] all = Files.readAllBytes(DataUi.served(path).toPath());
		File temp = DataUi.local(path + ".mapbar.2014.6");
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), Arrays.copyOf(all, all.length / 2));
	}

	@Test
	public void pausedDownloadsResumeWithTheMissingBytesOrAreCancelled() throws Exception {
		leaveHalf("cn/beijing.map");
		leaveHalf("cn/shanghai.map");
		Files.write(DataUi.local("cn/guangdong.map").toPath(),
				"NAVIDATA;compile=2013-01-01;data=NBC13;mapbar=mapbar.2013.1\nmap\n".getBytes(StandardCharsets.UTF_8));
		MapViewActivity activity = DataUi.start();
		DataUi.openManager(activity);
		assertEquals("全国 (31省)\n下载中 全部开始\n北京 暂停\n上海 暂停\n已下载\n广东 更新\n未下载\n基础数据\n", DataUi.rows());
		DataUi.tapRow("北京");
		assertEquals("暂停\n50%\n继续\n取消\n", Ui.shown(DataUi.free()));

		// resumed while the base data comes first (over a slow line): it waits, and is paused
		CountDownLatch slowBase = DataUi.hold("cn/china.map");
		Ui.clickText(DataUi.free(), "继续");
		DataUi.answer("继续下载");
		activity.onBackPressed();
		AppStart.idle(500);
		assertEquals("全国 (31省)\n下载中 全部暂停\n基础数据 正在下载\n北京 等待下载\n上海 暂停\n已下载\n广东 更新\n",
				DataUi.rows());
		DataUi.tapRow("北京");
		assertEquals("等待下载\n50%\n暂停\n取消\n", Ui.shown(DataUi.free()));
		Ui.clickText(DataUi.free(), "暂停");
		slowBase.countDown();
		assertTrue(Ui.waitUntil(() -> DataUi.local("cn/china.map").exists(), 5000));
		AppStart.idle(1000);
		assertEquals("暂停\n50%\n继续\n取消\n", Ui.shown(DataUi.free()));
		assertEquals(38, DataUi.local("cn/beijing.map.mapbar.2014.6").length());

		// resumed: only the missing half is asked for; a whole file appended would be too long
		Ui.clickText(DataUi.free(), "继续");
		DataUi.answer("继续下载");
		assertTrue(Ui.waitUntil(() -> DataUi.local("cn/beijing.map").exists(), 5000));
		assertArrayEquals(Files.readAllBytes(DataUi.served("cn/beijing.map").toPath()),
				Files.readAllBytes(DataUi.local("cn/beijing.map").toPath()));
		AppStart.idle(500);
		assertEquals("已下载\n删除\n", Ui.shown(DataUi.free()));

		// cancelled: the half-done file goes
		activity.onBackPressed();
		AppStart.idle(500);
		DataUi.tapRow("上海");
		Ui.clickText(DataUi.free(), "取消");
		assertEquals("下　载\n", Ui.shown(DataUi.free()));
		assertFalse(DataUi.local("cn/shanghai.map.mapbar.2014.6").exists());

		// deleted after a question
		activity.onBackPressed();
		AppStart.idle(500);
		DataUi.tapRow("北京");
		Ui.clickText(DataUi.free(), "删除");
		assertTrue(Ui.shown(Ui.dialog()).contains("您确定要删除北京市的普通版数据吗？"));
		DataUi.answer("确定");
		assertFalse(DataUi.local("cn/beijing.map").exists());
		activity.onBackPressed();
		AppStart.idle(500);
		assertEquals("全国 (31省)\n已下载\n基础数据 已下载\n广东 更新\n未下载\n北京\n上海\n", DataUi.rows());

		// map data older (2013.1) than the catalogue's (2014.6) is offered as an update
		DataUi.tapRow("广东");
		assertEquals("有更新...\n更新\n删除\n", Ui.shown(DataUi.free()));
		Ui.clickText(DataUi.free(), "更新");
		assertTrue(Ui.waitUntil(() -> DataUi.local("cn/guangdong.map").length() == 76, 5000));
		AppStart.idle(1000);
		activity.onBackPressed();
		AppStart.idle(500);
		assertEquals("全国 (31省)\n已下载\n基础数据 已下载\n广东 已下载\n未下载\n北京\n上海\n", DataUi.rows());
	}
}
