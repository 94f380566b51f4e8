package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The info screens of a province and of the base data (全国: AllDataTest). */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {

	@Test
	public void eachRowOpensItsInfoScreen() throws Exception {
		MapViewActivity activity = DataUi.start();
		DataUi.openManager(activity);
		DataUi.tapRow("广东");
		String shown = Ui.shown(Ui.screen());
		assertTrue(shown, shown.startsWith("广    东\n广东省地图和导航数据\n"));
		// the paid part is for sale (the province's price), the free map part downloads
		assertTrue(shown, shown.contains("地图和导航数据\n含电子眼\n0.00M\n￥8.0\n"));
		assertTrue(shown, shown.contains("马上抢购\n支持支付宝、银联、充值卡和手机话费支付\n免费地图数据\n0.00M\n下　载\n"));
		activity.onBackPressed();
		AppStart.idle(500);
		DataUi.tapRow("基础数据");
		shown = Ui.shown(Ui.screen());
		assertTrue(shown, shown.startsWith("基础数据\n"));
		assertTrue(shown, shown.contains("- 基础数据会在您下载分省数据时自动下载和更新\n未下载\n0%\n"));
		activity.onBackPressed();
		AppStart.idle(500);
		assertTrue(Ui.top() instanceof DataOfflinemapViewEvent);
	}
}
