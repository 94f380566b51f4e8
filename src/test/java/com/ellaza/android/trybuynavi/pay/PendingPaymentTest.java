package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.view.DataInfoViewEvent;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayResultViewEvent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A UnionPay order the order server took (unpaid) leaves "查看支付结果" on the
 * province's info screen; tapping it asks the order's state: unpaid, the licence is refused, the
 * payment result screen shows the payment as failed ("支付出错"), the order is dropped and nothing is bought;
 * "下载数据" stays off and "再次购买" goes back to the data manager.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingPaymentTest {

	@Test
	public void queryOfAnUnpaidOrderShowsTheFailedPayment() {
		StubServer.add("manage.pay.navi.example", "/mis/unionpay/ipaynow/gps/submitOrder/", r -> {
			JsonObject taken = new JsonObject();
			taken.addProperty("result", true);
			taken.addProperty("orderNumber", r.param("orderNumber"));
			taken.addProperty("tn", "tn" + r.param("orderNumber"));
			return StubServer.Reply.json(taken);
		});
		List<StubServer.Request> queries = PayUi.record("home.navi.example", "/app/?tp=116",
				"home.navi.example/app/tp116.json");
		MapViewActivity activity = PayUi.start();
		BaseDataPackage beijing = PayUi.openInfo(activity, "北京");
		PayUi.buy(beijing);
		Ui.clickText(Ui.screen(), "银联支付");
		assertTrue(Ui.waitUntil(() -> beijing.getOrderItem() != null, 5000));
		String order = beijing.getOrderItem().getOrderNO();
		activity.onBackPressed();
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataInfoViewEvent, 3000));

		Ui.clickText(Ui.screen(), "查看支付结果");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayAlipayResultViewEvent, 20000));
		assertEquals(1, queries.size());
		assertEquals(order, queries.get(0).param("no"));
		assertEquals("银联购买\n支付出错，请稍候重试！\n再次购买\n下载数据\n", Ui.shown(Ui.screen()));
		assertFalse(Ui.screen().findViewById(R.id.data_pay_result_download).isEnabled());
		assertNull(beijing.getOrderItem());
		assertFalse(beijing.isVerify());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("update_license", false));

		Ui.clickText(Ui.screen(), "再次购买");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataOfflinemapViewEvent, 3000));
		assertTrue(Ui.screen().isShown());
	}
}
