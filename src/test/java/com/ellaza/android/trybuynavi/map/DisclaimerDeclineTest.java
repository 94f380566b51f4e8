package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job: the disclaimer's "不同意" leaves the app. */
public class DisclaimerDeclineTest extends MapJob {

	@Test
	public void decliningTheDisclaimerLeavesTheApp() {
		NaviApplication app = (NaviApplication) RuntimeEnvironment.getApplication();
		// the guide passed, the disclaimer not yet agreed to
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ahd_guideview_flag" + app.getVersion(), true)
				.commit();
		StubServer.start();
		activity = Robolectric.buildActivity(MapViewActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		assertTrue(Ui.waitUntil(() -> MapViewActivity.isMapInitialized, 20000));
		AppStart.idle(1000);
		click(R.id.btn_not_ok_dis);
		assertTrue(Ui.waitUntil(activity::isFinishing, 3000));
	}
}
