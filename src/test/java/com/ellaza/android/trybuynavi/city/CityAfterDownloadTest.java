package com.ellaza.android.trybuynavi.city;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job: on a first start, once a province's data (with the base data) has been downloaded, the
 * city screen lists the cities, with its search and letter index, and one is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CityAfterDownloadTest {

	@Test
	public void cityListLoadsOnceTheDataIsThere() throws Exception {
		mountStorage();
		MapViewActivity activity = AppStart.start();
		click(activity.findViewById(R.id.btn_fourth));
		clickText(find(R.id.data_offlinemap_mapdownload_listview), "北京");
		clickText(find(R.id.data_info_free_progress), "下　载");
		clickText(dialog(), "继续下载");
		File cities = new File(SdcardExtendUtil.getSdcardMapbarPath(), "search/cities.txt");
		assertTrue(waitUntil(cities::exists, 10000));
		activity.onBackPressed();
		// the next start check (as the map sends it) lets the user in
		map().refreshView(2, null);
		assertTrue(waitUntil(DataManager::isAllowEntry, 5000));
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() == map(), 3000));

		options(activity, "设置");
		click(find(R.id.system_setting_city_btn));
		CityActivity city = Robolectric.buildActivity(CityActivity.class,
				shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		View screen = city.getWindow().getDecorView();
		assertTrue(waitUntil(() -> findText(screen, "北京市") != null, 3000));
		assertTrue(city.findViewById(R.id.city_search_layout_bar).isShown());
		assertTrue(city.findViewById(R.id.letterListView).isShown());
		clickText(screen, "北京市");
		assertTrue(city.isFinishing());
	}
}
