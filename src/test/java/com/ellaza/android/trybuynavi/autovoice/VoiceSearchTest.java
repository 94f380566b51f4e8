package com.ellaza.android.trybuynavi.autovoice;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.autovoice.module.AutoVoiceModule;
import com.ellaza.android.trybuynavi.autovoice.module.task.SearchControler;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A spoken place is searched and listed (naming none is not heard); "第二个" puts the second place on the map. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

	@Test
	public void spokenPlaceIsListedAndPickedByVoice() throws Exception {
		MapViewActivity a = VoiceScreenTest.start();
		Ui.click(a.findViewById(R.id.btn_frist)); // the search screen finds the city of my position
		TextView city = (TextView) Ui.find(R.id.city_text);
		assertTrue(Ui.waitUntil(() -> "北京市".equals(city.getText().toString()), 3000));
		a.onBackPressed();
		VoiceScreenTest.open(a);
		Ui.hear("我要去"); // no place named: not heard; a tap listens again
		assertTrue(Ui.waitUntil(() -> !NaviManager.getNaviManager().getNaviController().isPlaying(), 5000));
		Ui.click(Ui.find(R.id.iv_record));
		Ui.waitUntil(() -> false, 1500); // it listens once nothing is spoken
		Ui.hear("我要去天安门");
		assertTrue(Ui.waitUntil(() -> Ui.shown(Ui.find(R.id.result_id)).contains("天安门东地铁站"), 5000));
		String list = Ui.shown(Ui.find(R.id.result_id));
		assertTrue(list, list.startsWith("1\n天安门\n") && list.contains("2\n天安门东地铁站\n"));

		Ui.waitUntil(() -> false, 6000); // it asks which one and, a second later, listens again
		Ui.hear("第二个");
		assertTrue(Ui.shows(MapViewEvent.class));
		assertEquals(1, NaviManager.getNaviManager().getPointsOverLay().size());
		assertEquals("天安门东地铁站", NaviManager.getNaviManager().getPointsOverLay().createItem(0).mPoi.getName());
	}

	/** A search sent as soon as the search thread is started still runs on that thread. */
	@Test
	public void searchSentAtTheThreadsStartRuns() throws Exception {
		CountDownLatch ran = new CountDownLatch(1);
		SearchControler controler = new SearchControler();
		controler.init();
		controler.exeAtask(new AsynchTask(new AutoVoiceModule(), null, new FuncPara()) {
			@Override
			protected void doTask() {
				ran.countDown();
			}
		});
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		controler.quit();
	}
}
