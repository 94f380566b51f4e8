package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Rule (NaviManager.startCalcRouteByCondition): a trial user without the data gets no route, only "download the data". */
public class TrialRouteTest extends MapJob {

	@Test
	public void trialUserWithoutDataGetsNoRoute() {
		// a running trial kept from before (a new version shows its guide again)
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("first_start", false).putString("end_time", "2099-12-31")
				.putString("current_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
		start();
		assertTrue(Ui.waitUntil(() -> LicenseCheckResult.NaviDataState_TryData, 5000));
		fix();
		// as a bubble's route button asks for navigation
		Ui.map().sendAction(mapEntry(1002, 3001, new POIObject[] { beihai() }), MapAction.class);
		AppStart.idle(300);
		assertEquals("请下载离线数据", Ui.toast());
		assertTrue(navi().isPlaying());
		AppStart.idle(1000);
		assertFalse(navi().isRouteExist());
	}
}
