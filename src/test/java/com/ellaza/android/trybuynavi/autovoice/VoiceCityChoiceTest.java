package com.ellaza.android.trybuynavi.autovoice;

import static org.junit.Assert.*;

import android.graphics.Point;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A spoken city that matches none is answered; one that matches several is listed, and the pick moves and zooms the map. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCityChoiceTest {

	@Test
	public void noneOrSeveralCitiesAreAnswered() throws Exception {
		MapViewActivity a = VoiceScreenTest.start();
		VoiceScreenTest.open(a);
		Ui.hear("切换到火星");
		assertTrue(Ui.waitUntil(() -> Ui.shown(Ui.find(R.id.lv_status)).contains("没有找到“火星”相关结果"), 3000));

		Ui.waitUntil(() -> false, 4000); // it speaks the answer; the microphone then takes a tap
		Ui.click(Ui.find(R.id.iv_record));
		Ui.waitUntil(() -> false, 1000);
		Ui.hear("切换到山");
		assertTrue(Ui.waitUntil(() -> Ui.shown(Ui.find(R.id.result_id)).contains("中山市"), 3000));
		assertTrue(Ui.shown(Ui.find(R.id.result_id)).contains("佛山市"));
		Ui.clickText(Ui.find(R.id.result_id), "中山市");
		assertTrue(Ui.shows(MapViewEvent.class));
		Point centre = NaviManager.getNaviManager().getNaviMapView().getController().getMapCenter();
		assertEquals(11339260, centre.x, 1000);
		assertEquals(2251760, centre.y, 1000);
		assertEquals(9, NaviManager.getNaviManager().getNaviMapView().getController().getZoomLevel(), 0.01);
	}
}
