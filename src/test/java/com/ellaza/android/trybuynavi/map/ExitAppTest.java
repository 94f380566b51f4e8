package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Job: back on the map asks to exit; cancel stays, confirm keeps the map's place and closes the app, whose map views are then let go. */
public class ExitAppTest extends MapJob {

	@Test
	public void backAsksThenExitsKeepingThePlace() {
		start();
		fix();
		click(R.id.imbtn_mycar);
		back();
		assertTrue(Ui.shown(Ui.dialog()).contains("确定要退出吗？"));
		Ui.click(Ui.dialog().findViewById(R.id.route_dialog_cancel));
		assertFalse(activity.isFinishing());
		back();
		Ui.click(Ui.dialog().findViewById(R.id.route_dialog_confirm));
		assertTrue(activity.isFinishing());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("12 " + center().x + "," + center().y + " " + center().y, sp.getInt("key_quit_mapzoom", -1)
				+ " " + sp.getInt("center_position_lon", -1) + "," + sp.getInt("center_position_lat", -1) + " "
				+ sp.getInt("my_position_lat", -1));

		// the system then destroys the activity: its views no longer hang on the navigation manager
		((ActivityController<?>) Ui.state(Shadows.shadowOf(activity), "controller")).destroy();
		List<Object> listeners = new ArrayList<Object>((List<?>) Ui.state(NaviManager.getNaviManager(), "naviViewEventses"));
		listeners.addAll((List<?>) Ui.state(NaviManager.getNaviManager(), "dataChanges"));
		assertFalse(listeners.stream().anyMatch(l -> l instanceof View && ((View) l).getContext() == activity));
	}
}
