/*
 * Follows one city choice across two activities. The settings button starts CityActivity for a
 * result, and the test builds that activity itself from the recorded intent. It drives the letters
 * bar, the search and the list, then hands the result intent back to the map activity. A fresh
 * CityActivity then shows that the choice was kept in its history.
 */
package com.ellaza.android.trybuynavi.city;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.city.util.CityUtil;
import com.ellaza.android.trybuynavi.map.NaviManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


/**
 * Jobs: the settings' city button opens the city screen (request 123); its letters bar jumps in
 * the list, its search finds a city; the city chosen centres the map, which shows again, and is
 * the settings' city; the history keeps it until cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class CityScreenTest {

	@Test
	public void cityIsFoundChosenAndKept() throws Exception {
		installSearchData();
		MapViewActivity activity = AppStart.start();
		options(activity, "设置");
		click(screen().findViewById(R.id.system_setting_city_btn));
		// Robolectric records the start instead of launching it, so the intent and its request
		// code are read from the shadow.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(123, asked.requestCode);
		CityActivity city = Robolectric.buildActivity(CityActivity.class, asked.intent).setup().get();
		View screen = city.getWindow().getDecorView();
		View letters = city.findViewById(R.id.letterListView);
		int s = 0;
		// Entries of LETTERS may carry spaces, so each is trimmed before it is compared.
		while (!CityUtil.LETTERS[s].trim().equals("S")) {
			s++;
		}
		// The touch lands in the vertical middle of that letter's slot. For example, with a 540 px
		// bar and 27 entries, index 18 gives y = 18.5 × 540 / 27 = 370.
		float y = (s + 0.5f) * letters.getHeight() / CityUtil.LETTERS.length;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Runs the main looper so that the list's jump is shown before its texts are read.
		AppStart.idle(500);
		assertTrue(shown(screen).contains("S\n上海市\n深圳市\n") && !shown(screen).contains("北京市"));

		((EditText) city.findViewById(R.id.city_search_keyword_input)).setText("州");
		// The keyword is applied only when the search image is clicked.
		click(city.findViewById(R.id.img_city_keyword));
		assertTrue(shown(screen).endsWith("搜索\n州\n广州市\n"));
		clickText(screen, "广州市");
		// Picking a city ends the activity. Its result is then passed to the map activity by hand,
		// because the test built CityActivity itself.
		assertTrue(city.isFinishing());
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertTrue(waitUntil(() -> top() == map(), 3000));
		assertEquals(new Point(11326440, 2312910), NaviManager.getNaviManager().getNaviMapView().getController().getMapCenter());
		options(activity, "设置");
		assertEquals("广州市", ((TextView) screen().findViewById(R.id.system_setting_city_btn)).getText().toString());

		// This CityActivity is built with no intent, so the history it shows can only come from
		// the earlier pick.
		CityActivity again = Robolectric.buildActivity(CityActivity.class).setup().get();
		click(again.findViewById(R.id.btn_history_city));
		View history = again.getWindow().getDecorView();
		assertTrue(shown(history).endsWith("历史城市\n广州市\n清除历史记录\n"));
		clickText(history, "清除历史记录");
		assertFalse(shown(history).contains("广州市"));
	}
}
