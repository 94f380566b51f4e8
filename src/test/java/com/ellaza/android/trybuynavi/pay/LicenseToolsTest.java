package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.pay.view.PayRegisterViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * On the "检查授权" tab of the activation screen: "重新获取数据授权" asks the licence server,
 * which refuses: the dialog says no licence was had; "查看设备串号" shows the IMEI; the support
 * line opens the dialer with its number.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseToolsTest {

	@Test
	public void refetchShowsRefusalImeiAndDialer() {
		List<StubServer.Request> licences = PayUi.record("home.navi.example", "/app/?tp=127",
				"home.navi.example/app/tp127.json");
		MapViewActivity activity = PayUi.start();
		PayUi.openManager(activity);
		Ui.click(Ui.screen().findViewById(R.id.btn_right));
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayRegisterViewEvent, 3000));
		Ui.clickText(Ui.screen(), "检查授权");
		assertTrue(Ui.screen().findViewById(R.id.tab_check).isShown());
		int asked = licences.size();

		Ui.clickText(Ui.screen(), "重新获取数据授权");
		assertTrue(PayUi.toast("开始获取授权，请稍候查看授权信息！"));
		assertTrue(Ui.waitUntil(() -> Ui.dialog() != null, 5000));
		assertEquals("检查数据授权\n获取软件授权失败，请您确认是否已购买!\n确定\n", Ui.shown(Ui.dialog()));
		assertTrue(licences.size() > asked);
		assertFalse(LicenseCheckResult.isLicenseValidate);
		Ui.clickText(Ui.dialog(), "确定");

		Ui.clickText(Ui.screen(), "查看设备串号");
		View imei = Ui.dialog();
		assertEquals("设备串号\n" + ((NaviApplication) activity.getApplication()).getIMEI() + "\n确定\n", Ui.shown(imei));
		Ui.clickText(imei, "确定");

		Ui.clickText(Ui.screen(), "拨打客服电话 4001234567");
		Intent dial = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}
}
