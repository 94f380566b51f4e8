package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * "银联支付" checks the price, then sends the order for the province at its price; the order
 * server refuses it: the failure is shown, no order is kept and the province stays unbought.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

	@Test
	public void refusedOrderShowsTheFailureAndVerifiesNothing() {
		List<StubServer.Request> orders = PayUi.record("manage.pay.navi.example",
				"/mis/unionpay/ipaynow/gps/submitOrder/", "manage.pay.navi.example/mis/unionpay/ipaynow/gps/submitOrder.json");
		MapViewActivity activity = PayUi.start();
		BaseDataPackage shanghai = PayUi.openInfo(activity, "上海");
		PayUi.buy(shanghai);
		Ui.clickText(Ui.screen(), "银联支付");
		assertTrue(PayUi.toast("请求服务器信息提交失败,请重新请求!"));
		assertEquals(1, orders.size());
		assertEquals("310000", orders.get(0).param("ri"));
		assertEquals("500", orders.get(0).param("orderAmount"));
		assertEquals("上海市", orders.get(0).param("subject"));
		assertTrue(Ui.top() instanceof PayAlipayViewEvent);
		assertNull(shanghai.getOrderItem());
		assertFalse(shanghai.isVerify());
	}
}
