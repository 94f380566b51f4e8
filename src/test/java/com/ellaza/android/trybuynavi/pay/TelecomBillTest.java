package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataInfoView;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;
import com.ellaza.android.trybuynavi.pay.view.TelcomPayViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * On a China Telecom SIM, "电信话费支付" on the "马上抢购" (all data, ￥30) purchase: tip, price
 * check (30 may be paid by phone bill), the phone-bill screen with the number and the price,
 * "确认支付" sends the order; the server refuses it: the failure dialog, and no SMS is sent. A
 * resend that gets an error page is told as a network failure.
 */
@RunWith(RobolectricTestRunner.class)
public class TelecomBillTest {

	@Test
	public void refusedOrderSendsNoSms() {
		List<StubServer.Request> orders = PayUi.record("home.navi.example", "/app/?tp=149",
				"home.navi.example/app/tp149.json");
		MapViewActivity activity = PayUi.start();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(phone).setSimOperator("46003");
		Shadows.shadowOf(phone).setLine1Number("13312345678");
		PayUi.openInfo(activity, "全国");
		// "马上抢购" on the all-data info screen: DataInfoViewEvent.onPayBuy, the all-data package
		((DataInfoView) Ui.screen()).getOnActionListener().onPayBuy();
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayAlipayViewEvent, 3000));
		BaseZonePackage all = DataManager.getChinaZonePackage();

		Ui.clickText(Ui.screen(), "电信话费支付");
		View tip = Ui.dialog();
		assertTrue(Ui.shown(tip).contains("电信运营商的防盗刷保障功能"));
		Ui.click(tip.findViewById(R.id.route_dialog_confirm));
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof TelcomPayViewEvent, 5000));
		assertEquals("电信话费支付\n你充值的手机号为：\n13312345678\n由于运营商收取手续费,使用手机话费购买价格为:30元\n确认支付\n",
				Ui.shown(Ui.screen()));

		Ui.clickText(Ui.screen(), "确认支付");
		assertTrue(Ui.waitUntil(() -> Ui.dialog() != null && Ui.shown(Ui.dialog()).contains("您的支付订单提交失败,请重新发送"), 5000));
		assertEquals(1, orders.size());
		assertEquals("100000", orders.get(0).param("ri"));
		assertEquals("uupay_plugin", orders.get(0).param("pay_from"));
		assertNull(Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertNull(all.getOrderItem());
		assertFalse(all.isVerify());

		// the resend meets an error page that is no JSON: the network failure is told
		StubServer.add("home.navi.example", "/app/?tp=149&pay_from=uupay_plugin",
				r -> StubServer.Reply.text(200, "<html>502</html>"));
		Ui.click(Ui.dialog().findViewById(R.id.route_dialog_confirm));
		assertTrue(Ui.waitUntil(() -> "联网失败，请确认已开通联网或检查网络状态后再试。".equals(Ui.toast()), 5000));
	}
}
