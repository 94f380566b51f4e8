package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "buy" on a province's info screen opens the payment methods; back returns there. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodsTest {

	@Test
	public void buyOpensThePaymentMethodsOfTheProvince() {
		MapViewActivity activity = PayUi.start();
		BaseDataPackage beijing = PayUi.openInfo(activity, "北京");
		IViewEvent info = Ui.top();
		PayUi.buy(beijing);
		assertTrue(Ui.screen().isShown());
		assertEquals("购买数据\n请选择支付方式\n支付宝支付\n银联支付\n充值卡支付\n移动话费支付\n电信话费支付\n网站购买\n",
				Ui.shown(Ui.screen()));
		activity.onBackPressed();
		assertTrue(Ui.waitUntil(() -> Ui.top() == info, 3000));
		assertTrue(info.getParentView().isShown());
		assertFalse(beijing.isVerify());
	}
}
