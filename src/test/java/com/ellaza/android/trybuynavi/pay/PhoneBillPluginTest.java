package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * "移动话费支付" with a China Mobile SIM: after the price check the phone-bill plugin the app
 * bundles is offered for installing and handed to the installer; the purchase stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBillPluginTest {

	@Test
	public void thePluginIsOfferedAndNothingIsPaid() throws Exception {
		MapViewActivity activity = PayUi.start();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(phone).setSimOperator("46000");
		BaseDataPackage beijing = PayUi.openInfo(activity, "北京");
		PayUi.buy(beijing);
		Ui.clickText(Ui.screen(), "移动话费支付");
		assertTrue(Ui.waitUntil(() -> Ui.dialog() != null && Ui.shown(Ui.dialog()).contains("话费支付插件"), 5000));
		Ui.click(Ui.dialog().findViewById(R.id.route_dialog_confirm));
		Intent install = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(apk, apk.startsWith("Stand-in for huafubao.apk"));
		assertTrue(Ui.top() instanceof PayAlipayViewEvent);
		assertFalse(beijing.isVerify());
	}
}
