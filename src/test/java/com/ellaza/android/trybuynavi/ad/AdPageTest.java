package com.ellaza.android.trybuynavi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ellaza.android.Ui;
import com.ellaza.android.ads.AdView;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.ad.view.WebViewEvent;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/**
 * The ad banner on the route screen opens the ad's page in the app ("活动", no map-entry
 * check box); a link on the page stays in the same web view; back returns to the route screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPageTest {

	@Test
	public void bannerOpensItsPageInTheApp() {
		MapViewActivity activity = AppStart.start();
		Ui.click(activity.findViewById(R.id.btn_second));
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof RouteViewEvent, 3000));
		AdView banner = activity.getWindow().getDecorView().findViewById(R.id.ad);
		assertTrue(Ui.waitUntil(() -> banner.getMAdObj() != null, 5000));
		assertTrue(banner.isShown());
		String page = banner.getMAdObj().getUrl();
		assertNotNull(page);

		Ui.click(banner);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof WebViewEvent, 3000));
		assertEquals("活动\n", Ui.shown(Ui.screen()));
		assertFalse(Ui.screen().findViewById(R.id.chinesepoker_bottom_check).isShown());
		WebView web = Ui.screen().findViewById(R.id.chinesepoker_webview);
		ShadowWebView shadow = Shadows.shadowOf(web);
		assertEquals(page, shadow.getLastLoadedUrl());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://life.navi.example/w/gpsOffLine");
		assertEquals("http://life.navi.example/w/gpsOffLine", shadow.getLastLoadedUrl());
		assertTrue(Shadows.shadowOf(activity.getApplication()).getNextStartedActivity() == null);

		activity.onBackPressed();
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof RouteViewEvent, 3000));
		assertTrue(banner.isShown());
	}
}
