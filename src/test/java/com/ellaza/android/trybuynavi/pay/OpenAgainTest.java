package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.view.DataInfoViewEvent;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayResultViewEvent;
import com.ellaza.android.trybuynavi.pay.view.PayRegisterResultViewEvent;
import com.ellaza.android.trybuynavi.pay.view.PayRegisterViewEvent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The activation screen, the payment methods and the payment result, each opened again after
 * "进入数据管理" or "再次购买" has led back to the data manager: each shows, set up anew.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAgainTest {

	private static void activate(String[] code) {
		Ui.click(Ui.screen().findViewById(R.id.btn_right));
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayRegisterViewEvent, 3000));
		assertTrue(Ui.screen().isShown());
		int[] fields = { R.id.data_register_number1, R.id.data_register_number2, R.id.data_register_number3,
				R.id.data_register_number4 };
		for (int i = 0; i < 4; i++) {
			assertEquals("", ((EditText) Ui.screen().findViewById(fields[i])).getText().toString());
			((EditText) Ui.screen().findViewById(fields[i])).setText(code[i]);
		}
		Ui.clickText(Ui.screen(), "激活");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayRegisterResultViewEvent, 8000));
		assertTrue(Ui.screen().isShown());
		Ui.clickText(Ui.screen(), "进入数据管理");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataOfflinemapViewEvent, 3000));
	}

	/** Buys by UnionPay (the order server takes the order), then asks its state: the result. */
	private static void orderAndAsk(MapViewActivity activity, BaseDataPackage pack) {
		PayUi.buy(pack);
		assertTrue(Ui.screen().isShown());
		Ui.clickText(Ui.screen(), "银联支付");
		assertTrue(Ui.waitUntil(() -> pack.getOrderItem() != null, 5000));
		activity.onBackPressed();
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataInfoViewEvent, 3000));
		Ui.clickText(Ui.screen(), "查看支付结果");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayAlipayResultViewEvent, 20000));
		assertTrue(Ui.screen().isShown());
		assertEquals("银联购买\n支付出错，请稍候重试！\n再次购买\n下载数据\n", Ui.shown(Ui.screen()));
	}

	@Test
	public void screensOpenedAgainShow() {
		StubServer.add("manage.pay.navi.example", "/mis/unionpay/ipaynow/gps/submitOrder/", r -> {
			JsonObject taken = new JsonObject();
			taken.addProperty("result", true);
			taken.addProperty("orderNumber", r.param("orderNumber"));
			return StubServer.Reply.json(taken);
		});
		MapViewActivity activity = PayUi.start();
		PayUi.openManager(activity);
		activate(new String[] { "AB12", "CD34", "EF56", "GH78" });
		activate(new String[] { "JK12", "LM34", "NP56", "QR78" });

		Ui.clickText(Ui.screen().findViewById(R.id.data_offlinemap_mapdownload_listview), "北京");
		BaseDataPackage beijing = (BaseDataPackage) Ui.state(Ui.top(), "mProvincePackage");
		orderAndAsk(activity, beijing);
		Ui.clickText(Ui.screen(), "再次购买");
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataOfflinemapViewEvent, 3000));
		Ui.clickText(Ui.screen().findViewById(R.id.data_offlinemap_mapdownload_listview), "北京");
		orderAndAsk(activity, beijing);
		assertFalse(beijing.isVerify());
	}
}
