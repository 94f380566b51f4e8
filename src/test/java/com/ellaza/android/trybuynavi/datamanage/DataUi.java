package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the data manager's tests do on the running app. */
final class DataUi {

	private DataUi() {
	}

	/** The app started (storage mounted), on the map. */
	static MapViewActivity start() {
		Ui.mountStorage();
		return AppStart.start();
	}

	/** Taps the map's "数据" button: the data manager opens. */
	static void openManager(MapViewActivity activity) {
		Ui.click(activity.findViewById(R.id.btn_fourth));
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataOfflinemapViewEvent, 3000));
	}

	/** The manager's list as a user scrolls through it: a line a row. */
	static String rows() {
		ListView list = (ListView) Ui.screen().findViewById(R.id.data_offlinemap_mapdownload_listview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(Ui.shown(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	/** Scrolls the manager's list to a row and taps it. */
	static void tapRow(String name) {
		ListView list = (ListView) Ui.screen().findViewById(R.id.data_offlinemap_mapdownload_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Ui.findText(list.getAdapter().getView(i, null, list), name) != null) {
				list.setSelection(i);
				AppStart.idle(100);
			}
		}
		Ui.clickText(list, name);
	}

	/** The info screen's panel of the free map part. */
	static View free() {
		return Ui.screen().findViewById(R.id.data_info_free_progress);
	}

	/** Taps a button of the dialog shown. */
	static void answer(String button) {
		Ui.clickText(Ui.dialog(), button);
	}

	/** A file under the app's data folder. */
	static File local(String path) {
		return new File(SdcardExtendUtil.getSdcardMapbarPath(), path);
	}

	/** A file the data server hands out. */
	static File served(String path) {
		return StubServer.file("datamobile.navi.example/data/" + path);
	}

	/** The data server holds its answer for path (a slow line) until the latch opens. */
	static CountDownLatch hold(String path) {
		CountDownLatch gate = new CountDownLatch(1);
		StubServer.add("datamobile.navi.example", "/data/" + path, r -> {
			try {
				gate.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return StubServer.Reply.file(served(path));
		});
		return gate;
	}
}
