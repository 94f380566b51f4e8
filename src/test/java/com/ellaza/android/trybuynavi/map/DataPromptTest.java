package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job: a start after the first, without navigation data, prompts to download it; the prompt opens the data screen. */
public class DataPromptTest extends MapJob {

	@Test
	public void startWithoutDataPromptsToDownload() {
		NaviApplication app = (NaviApplication) RuntimeEnvironment.getApplication();
		// guide and disclaimer passed on the first start
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("ahd_guideview_flag" + app.getVersion(), true).putBoolean("first_start", false).commit();
		start();
		View prompt = find(R.id.data_download_prompt);
		assertTrue(Ui.waitUntil(prompt::isShown, 5000));
		Ui.click(prompt.findViewById(R.id.btn_mobile_down_data));
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataOfflinemapViewEvent, 3000));
		assertFalse(prompt.isShown());
	}
}
