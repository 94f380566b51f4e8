package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.map.view.AhdGuideView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job: a first start shows the guide pages, then the disclaimer over the prompt to download the
 * data; guide and disclaimer are remembered once passed.
 */
public class FirstRunTest extends MapJob {

	@Test
	public void guideThenDisclaimerAreShownOnce() {
		StubServer.start();
		activity = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		assertTrue(Ui.waitUntil(() -> MapViewActivity.isMapInitialized, 20000));
		AppStart.idle(1000);
		View guide = find(R.id.ahd_guideview);
		for (int page = 0; page <= AhdGuideView.guideSize; page++) {
			assertTrue(guide.isShown());
			long t = SystemClock.uptimeMillis();
			guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
			AppStart.idle(500);
		}
		assertFalse(guide.isShown());
		// no data on the phone yet: the download prompt waits under the disclaimer
		assertEquals(View.VISIBLE, find(R.id.data_download_prompt).getVisibility());
		assertEquals("免责声明", text(R.id.tv_disclaimer_title));
		click(R.id.btn_ok_dis);
		assertFalse(find(R.id.btn_ok_dis).isShown());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_start", true));
	}
}
