package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Alipay's own price check takes the price server's "5" for the app's 5.0: no "价格有变化",
 * and nothing is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayPriceTest {

	@Test
	public void theSamePriceWrittenOtherwiseIsNoChange() {
		MapViewActivity activity = PayUi.start();
		BaseDataPackage beijing = PayUi.openInfo(activity, "北京");
		PayUi.buy(beijing);
		Ui.clickText(Ui.screen(), "支付宝支付");
		Dialog checking = ShadowDialog.getLatestDialog();
		assertTrue(Ui.waitUntil(() -> !checking.isShowing(), 5000));
		AppStart.idle(500);
		assertNull(Ui.dialog());
		assertTrue(Ui.top() instanceof PayAlipayViewEvent);
		assertFalse(beijing.isVerify());
	}
}
