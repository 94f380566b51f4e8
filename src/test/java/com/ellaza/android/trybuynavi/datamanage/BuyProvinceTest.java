package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "购买数据" on the info screen of a province not paid for opens the payment methods
 * for that province, at its price; nothing is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyProvinceTest {

	@Test
	public void buyDataOpensThePaymentMethods() {
		MapViewActivity activity = DataUi.start();
		DataUi.openManager(activity);
		DataUi.tapRow("上海");
		BaseDataPackage shanghai = (BaseDataPackage) Ui.state(Ui.top(), "mProvincePackage");
		assertFalse(shanghai.isVerify());
		assertTrue(Ui.shown(Ui.screen()).contains("￥5.0\n"));
		Ui.clickText(Ui.screen(), "购买数据");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayAlipayViewEvent, 3000));
		assertTrue(Ui.shown(Ui.screen()).contains("请选择支付方式\n支付宝支付\n"));
		assertSame(shanghai, Ui.state(Ui.top(), "data"));
		assertFalse(shanghai.isVerify());
	}
}
