package com.ellaza.android.trybuynavi.autovoice;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the city not yet known, a spoken place is found, in the city it names or else in any city. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchCityTest {

	@Test
	public void placeIsFoundWithTheCityUnknown() throws Exception {
		MapViewActivity a = VoiceScreenTest.start();
		VoiceScreenTest.open(a);
		assertEquals("语音搜索", ((TitleBar) Ui.find(R.id.voice_title_id)).getTitle());
		Ui.hear("我要去王府井大饭店");
		assertTrue(Ui.waitUntil(() -> Ui.shown(Ui.find(R.id.result_id)).contains("王府井大饭店"), 5000));

		Ui.waitUntil(() -> false, 6000); // it asks which one and listens again
		Ui.hear("重新输入");
		Ui.waitUntil(() -> false, 2000);
		Ui.hear("搜索上海的外滩");
		assertTrue(Ui.waitUntil(() -> Ui.shown(Ui.find(R.id.result_id)).contains("外滩"), 5000));
	}
}
