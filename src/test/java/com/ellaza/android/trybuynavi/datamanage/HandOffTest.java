package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;
import com.ellaza.android.trybuynavi.pay.view.PayRegisterViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** From the manager to the register screen, and to the web page of the data. */
@RunWith(RobolectricTestRunner.class)
public class HandOffTest {

	@Test
	public void theManagerHandsOverToRegisterAndToTheBrowser() throws Exception {
		MapViewActivity activity = DataUi.start();
		DataUi.openManager(activity);
		Ui.click(Ui.screen().findViewById(R.id.btn_right));
		assertTrue(Ui.top() instanceof PayRegisterViewEvent);
		assertTrue(Ui.shown(Ui.screen()).startsWith("激活数据\n激活码激活\n检查授权\n请输入16位激活码：\n"));
		activity.onBackPressed();
		AppStart.idle(500);
		assertTrue(Ui.top() instanceof DataOfflinemapViewEvent);
		Ui.click(Ui.screen().findViewById(R.id.data_offlinemap_otherdownload));
		Ui.clickText(Ui.screen(), "下载导航");
		Intent web = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://s.navidata.example/install", web.getDataString());
	}
}
