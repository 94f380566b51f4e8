package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The price check before every order (PayBaseTask): a price the server no longer has asks the
 * user with the server's price and orders at that price only when confirmed; a right the server
 * does not know is "server busy"; a package without a right id is not ordered at all.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceCheckTest {

	@Test
	public void orderOnlyAtTheServersPrice() {
		List<StubServer.Request> orders = PayUi.record("manage.pay.navi.example",
				"/mis/unionpay/ipaynow/gps/submitOrder/", "manage.pay.navi.example/mis/unionpay/ipaynow/gps/submitOrder.json");
		MapViewActivity activity = PayUi.start();
		BaseDataPackage beijing = PayUi.openInfo(activity, "北京");
		beijing.getNaviDataItem().setDataPrice(4);
		PayUi.buy(beijing);

		Ui.clickText(Ui.screen(), "银联支付");
		assertTrue(Ui.waitUntil(() -> Ui.dialog() != null && Ui.shown(Ui.dialog()).contains("价格有变化"), 5000));
		View changed = Ui.dialog();
		assertTrue(Ui.shown(changed), Ui.shown(changed).contains("最新费用：￥5\n"));
		assertEquals(0, orders.size());
		Ui.click(changed.findViewById(R.id.route_dialog_confirm));
		assertTrue(PayUi.toast("请求服务器信息提交失败,请重新请求!"));
		assertEquals(1, orders.size());
		assertEquals("500", orders.get(0).param("orderAmount"));

		AppStart.idle(1000);
		beijing.getNaviDataItem().setRightId("999999");
		Ui.clickText(Ui.screen(), "银联支付");
		assertTrue(PayUi.toast("服务器繁忙，请稍候再试！"));

		AppStart.idle(1000);
		beijing.getNaviDataItem().setRightId("");
		Ui.clickText(Ui.screen(), "银联支付");
		assertTrue(PayUi.toast("请清除本应用的缓存资源后，重新尝试支付！"));
		AppStart.idle(1000);
		assertEquals(1, orders.size());
		assertFalse(beijing.isVerify());
	}
}
