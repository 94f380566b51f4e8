package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.pay.view.PayYeepayView1Event;
import com.ellaza.android.trybuynavi.pay.view.PayYeepayView2Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * "充值卡支付": card number and password typed, the confirmation shows them with the price,
 * "确认支付" sends the card order; the card server refuses it: the failure is shown, nothing bought.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaidCardTest {

	@Test
	public void cardOrderRefusedShowsTheFailure() {
		List<StubServer.Request> orders = PayUi.record("manage.pay.navi.example",
				"/mis/req2YeePay.do", "manage.pay.navi.example/mis/req2YeePay.do.json");
		MapViewActivity activity = PayUi.start();
		BaseDataPackage beijing = PayUi.openInfo(activity, "北京");
		PayUi.buy(beijing);
		Ui.clickText(Ui.screen(), "充值卡支付");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayYeepayView1Event, 3000));
		((EditText) Ui.screen().findViewById(R.id.et_prepaidpage_input_content_cardnum)).setText("12345678901234567");
		((EditText) Ui.screen().findViewById(R.id.et_prepaidpage_input_content_password)).setText("123456789012345678");
		Ui.clickText(Ui.screen(), "下一步");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayYeepayView2Event, 3000));
		assertEquals("确认支付信息\n卡号：\n12345678901234567\n密码：\n123456789012345678\n充值卡面额：\n10元\n支付金额：\n5.0元\n确认支付\n返回修改\n",
				Ui.shown(Ui.screen()));

		Ui.clickText(Ui.screen(), "确认支付");
		assertTrue(PayUi.toast("信息提交失败:请您检查网络正常后，返回信息页面，确认信息填写无误后重新提交!"));
		assertEquals(1, orders.size());
		StubServer.Request order = orders.get(0);
		assertEquals("SZX", order.param("pd_FrpId"));
		assertEquals("10", order.param("pa7_cardAmt"));
		assertEquals("12345678901234567", order.param("pa8_cardNo"));
		assertEquals("5", order.param("p3_Amt"));
		assertEquals("110000", order.param("ri"));
		assertTrue(Ui.top() instanceof PayYeepayView2Event);
		assertNull(beijing.getOrderItem());
		assertFalse(beijing.isVerify());
	}
}
