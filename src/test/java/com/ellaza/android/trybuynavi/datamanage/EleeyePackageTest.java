package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataEleeyeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings link "更新电子眼数据" and the manager's "其他数据" tab lead to the e-eye
 * package; its purchase goes through the manager's pay listener and ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class EleeyePackageTest {

	@Test
	public void theEleeyePackageIsReachedAndStaysUnpaid() {
		List<StubServer.Request> orders = new CopyOnWriteArrayList<StubServer.Request>();
		StubServer.add("manage.pay.navi.example", "/mis/unionpay/ipaynow/gps/submitOrder/", r -> {
			orders.add(r);
			return StubServer.Reply.file(StubServer.file("manage.pay.navi.example/mis/unionpay/ipaynow/gps/submitOrder.json"));
		});
		MapViewActivity activity = DataUi.start();
		Ui.options(activity, "设置");
		Ui.clickText(Ui.screen(), "更新电子眼数据");
		assertTrue(Ui.top() instanceof DataOfflinemapViewEvent);
		Ui.clickText(Ui.screen().findViewById(R.id.data_offlinemap_otherdownload_listview), "增强版电子眼");
		assertTrue(Ui.screen() instanceof DataEleeyeView);
		String shown = Ui.shown(Ui.screen());
		assertTrue(shown, shown.startsWith("增强版电子眼\n增强版电子眼\n"));
		assertTrue(shown, shown.contains("￥ 10.0\n"));
		Ui.clickText(Ui.screen(), "银联支付");
		assertTrue(Ui.waitUntil(() -> "请求服务器信息提交失败,请重新请求!".equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertEquals(1, orders.size());
		assertEquals("增强版电子眼", orders.get(0).param("subject"));
		assertEquals("1000", orders.get(0).param("orderAmount"));
		assertFalse(DataManager.getAdvancedCmrData().isVerify());

		// back to the manager; its tabs lead there again
		activity.onBackPressed();
		AppStart.idle(500);
		assertTrue(Ui.shown(Ui.screen()).contains("导航数据"));
		Ui.click(Ui.screen().findViewById(R.id.data_offlinemap_mapdownload));
		Ui.click(Ui.screen().findViewById(R.id.data_offlinemap_otherdownload));
		Ui.clickText(Ui.screen().findViewById(R.id.data_offlinemap_otherdownload_listview), "增强版电子眼");
		assertTrue(Ui.screen() instanceof DataEleeyeView);
	}
}
