package com.ellaza.android;

import android.view.View;

import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * What the tests do on the running app, as a user or the app's own code would.
 */
public final class Ui {

	/** The search data the server stand-in serves inside the base data. */
	public static final File SEARCH_DATA = new File(
			"stubs/server-files/datamobile.navi.example/data/base/resource/search");

	private Ui() {
	}

	public static MapViewEvent map() {
		return NaviManager.getNaviManager().getMapViewEvent();
	}

	/** The screen shown: the active sub view event, or the map. */
	public static IViewEvent top() {
		return map().getTopViewEvent();
	}

	public static void click(View v) {
		v.performClick();
		AppStart.idle(500);
	}

	/** Runs the main looper until the condition holds; other threads get time in between. */
	public static boolean waitUntil(BooleanSupplier condition, long ms) {
		for (long t = 0; t < ms; t += 100) {
			AppStart.idle(100);
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** Puts the search data where the base data download unpacks it. */
	public static void installSearchData() throws IOException {
		File dir = new File(SdcardExtendUtil.getSdcardMapbarPath(), "search");
		dir.mkdirs();
		for (File f : SEARCH_DATA.listFiles()) {
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static int historySize() {
		return ViewEventAbs.getHistorySize();
	}
}
