package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.widget.RadioButton;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;

/**
 * Job: the display mode chosen on the settings tab shows there again, is the one the next start
 * reads, and turns the map in navigation.
 */
public class DisplayModeTest extends MapJob {

	@Test
	public void chosenModeIsKeptAndTurnsTheMap() {
		start();
		Ui.options(activity, "设置");
		Ui.clickText(Ui.screen(), "车头朝上");
		back();
		Ui.options(activity, "设置");
		assertTrue(((RadioButton) Ui.find(R.id.system_setting_radio_car)).isChecked());
		// MapViewActivity.onCreate sets the mode from this
		assertEquals(2, (int) ((NaviApplication) activity.getApplication()).getNewDisplayMode(activity));
		back();
		routeTo(beihai(), true);
		assertEquals("heading-up", 1, navi().getNaviType());
	}
}
