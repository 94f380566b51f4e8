package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;
import com.ellaza.android.trybuynavi.pay.view.PayNetViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "网站购买" shows the notice on buying a code on the website; back returns to the methods. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteNoticeTest {

	@Test
	public void websiteButtonShowsTheNotice() {
		MapViewActivity activity = PayUi.start();
		PayUi.buy(PayUi.openInfo(activity, "上海"));
		Ui.clickText(Ui.screen(), "网站购买");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayNetViewEvent, 3000));
		String shown = Ui.shown(Ui.screen());
		assertTrue(shown, shown.startsWith("网站购买\n用户须知：\n1. 请登录官方网站购买数据激活码。"));
		activity.onBackPressed();
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayAlipayViewEvent, 3000));
		assertTrue(Ui.screen().isShown());
	}
}
