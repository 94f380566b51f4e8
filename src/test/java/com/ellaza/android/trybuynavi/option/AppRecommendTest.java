package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.option.view.OptionWebViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Job: the services tab's "app recommendation" shows the page the web server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendTest {

	@Test
	public void recommendationPageIsShown() {
		MapViewActivity activity = AppStart.start();
		options(activity, "服务");
		clickText(screen(), "应用推荐");
		assertTrue(top() instanceof OptionWebViewEvent);
		WebView web = (WebView) AppStart.find(screen(), WebView.class);
		assertTrue(waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		assertTrue(page.baseUrl.equals("https://life.example/app/map_default") && page.data.contains("彩虹公交"));
		assertTrue(waitUntil(web::isShown, 3000));
	}
}
