package com.ellaza.android.trybuynavi.autovoice;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "回家" with no home set offers to set it; the spoken address, picked from the list, is saved as home. */
@RunWith(RobolectricTestRunner.class)
public class VoiceHomeTest {

	@Test
	public void spokenAddressIsSavedAsHome() throws Exception {
		MapViewActivity a = VoiceScreenTest.start();
		VoiceScreenTest.open(a);
		Ui.hear("回家");
		assertTrue(Ui.waitUntil(() -> Ui.dialog() != null, 3000));
		assertTrue(Ui.shown(Ui.dialog()).contains("您还没有设置家的地址。"));
		Ui.clickText(Ui.dialog(), "现在设置");
		assertEquals("请您说出家的地址", Ui.shown(Ui.find(R.id.lv_status)).trim());
		Ui.waitUntil(() -> false, 3000); // it speaks the prompt, then listens
		Ui.hear("王府井大饭店");
		assertTrue(Ui.waitUntil(() -> Ui.shown(Ui.find(R.id.result_id)).contains("王府井大饭店"), 5000));
		Ui.clickText(Ui.find(R.id.result_id), "王府井大饭店");
		assertTrue(Ui.shows(MapViewEvent.class));
		assertEquals("王府井大饭店", FavoriteProviderUtil.getSaveOftenAddress(a, -1, "家").getName());
	}
}
