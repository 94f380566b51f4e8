package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The SIM gates of the phone-bill methods (China Mobile 46000/46002 only for "移动话费支付",
 * China Telecom 46003 only for "电信话费支付"), and the phone-bill price rule: a province at 5
 * yuan cannot be paid by phone bill, so no order and no SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBillGatesTest {

	private static final String MOBILE_ONLY = "该支付方式只支持移动SIM卡,请确认您的设备中是否支持或已插入移动SIM卡";
	private static final String TELECOM_ONLY = "该支付方式只支持电信SIM卡,请确认您的设备中是否支持或已插入电信SIM卡";

	private static void tap(String method, String toast) {
		ShadowToast.reset();
		Ui.clickText(Ui.screen(), method);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(Ui.top() instanceof PayAlipayViewEvent);
	}

	@Test
	public void phoneBillMethodsNeedTheirOperatorsSim() {
		List<StubServer.Request> orders = PayUi.record("home.navi.example", "/app/?tp=149",
				"home.navi.example/app/tp149.json");
		MapViewActivity activity = PayUi.start();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		PayUi.buy(PayUi.openInfo(activity, "北京"));

		Shadows.shadowOf(phone).setSimOperator("46001");
		tap("移动话费支付", MOBILE_ONLY);
		tap("电信话费支付", TELECOM_ONLY);
		Shadows.shadowOf(phone).setSimOperator("");
		tap("移动话费支付", MOBILE_ONLY + ",若为双模手机,请确认将移动手机卡插入主卡槽内");
		tap("电信话费支付", TELECOM_ONLY + ",若为双模手机,请确认将电信手机卡插入主卡槽内");
		Shadows.shadowOf(phone).setSimOperator("46002");
		tap("电信话费支付", TELECOM_ONLY);

		// a China Mobile SIM passes: the price check, then the phone-bill plugin is offered
		tap("移动话费支付", null);
		assertTrue(Ui.waitUntil(() -> Ui.dialog() != null && Ui.shown(Ui.dialog()).contains("话费支付插件"), 5000));
		Ui.click(Ui.dialog().findViewById(R.id.route_dialog_cancel));
		AppStart.idle(1000);

		// a China Telecom SIM passes the gate, but 5 yuan cannot be paid by phone bill
		Shadows.shadowOf(phone).setSimOperator("46003");
		Ui.clickText(Ui.screen(), "电信话费支付");
		Ui.click(Ui.dialog().findViewById(R.id.route_dialog_confirm));
		assertTrue(Ui.waitUntil(() -> Ui.dialog() != null && Ui.shown(Ui.dialog()).contains("抱歉，您选择的商品不支持话费支付"), 5000));
		Ui.click(Ui.dialog().findViewById(R.id.route_dialog_confirm));
		assertTrue(Ui.top() instanceof PayAlipayViewEvent);
		assertEquals(0, orders.size());
		assertNull(Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
