package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.pay.view.PayRegisterResultViewEvent;
import com.ellaza.android.trybuynavi.pay.view.PayRegisterViewEvent;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The data manager's "激活" button, a code typed into the four fields (an incomplete one is
 * refused on the spot), "激活": the register
 * server says the code is invalid; the result screen says so and no licence is written.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeTest {

	@Test
	public void invalidCodeIsShownAndWritesNoLicence() {
		List<StubServer.Request> codes = PayUi.record("home.navi.example", "/app/?tp=113",
				"home.navi.example/app/tp113.json");
		MapViewActivity activity = PayUi.start();
		PayUi.openManager(activity);
		Ui.click(Ui.screen().findViewById(R.id.btn_right));
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayRegisterViewEvent, 3000));
		String[] files = new File(SdcardExtendUtil.getSdcardMapbarPath()).list();
		int[] fields = { R.id.data_register_number1, R.id.data_register_number2, R.id.data_register_number3,
				R.id.data_register_number4 };
		String[] code = { "AB12", "CD3", "EF56", "GH78" };
		for (int i = 0; i < 4; i++) {
			((EditText) Ui.screen().findViewById(fields[i])).setText(code[i]);
		}
		Ui.clickText(Ui.screen(), "激活");
		assertEquals("激活码格式输入不全，请重新输入激活码再进行注册", ShadowToast.getTextOfLatestToast());
		assertEquals(0, codes.size());
		((EditText) Ui.screen().findViewById(fields[1])).setText("CD34");
		Ui.clickText(Ui.screen(), "激活");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayRegisterResultViewEvent, 8000));
		assertEquals("激活结果\n激活失败，激活码无效！\n进入数据管理\n", Ui.shown(Ui.screen()));
		assertEquals(1, codes.size());
		assertEquals("AB12-CD34-EF56-GH78", codes.get(0).param("cn"));
		assertArrayEquals(files, new File(SdcardExtendUtil.getSdcardMapbarPath()).list());
		assertFalse(LicenseCheckResult.isLicenseValidate);
	}
}
