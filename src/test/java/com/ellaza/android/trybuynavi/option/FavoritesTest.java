package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.option.view.OptionDetailViewEvent;
import com.ellaza.android.trybuynavi.option.view.OptionFavoriteEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the favourites on the data tab: listed, one opened on its detail page, one deleted; past
 * ten they page.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void favouritesAreListedOpenedAndDeleted() {
		MapViewActivity activity = AppStart.start();
		FavoriteProviderUtil.insertPoiData(activity, poi("天安门", 11639740, 3990870), 1, -1);
		FavoriteProviderUtil.insertPoiData(activity, poi("北海公园", 11638860, 3992480), 1, -1);
		options(activity, "数据");
		clickText(screen(), "我的收藏");
		assertTrue(shown(screen()).contains("北海公园\n2\n天安门"));
		clickText(screen(), "北海公园");
		assertTrue(top() instanceof OptionDetailViewEvent);
		assertTrue(shown(screen()).startsWith("北海公园"));
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() instanceof OptionFavoriteEvent, 3000));
		click(screen().findViewById(R.id.option_top_right_btn));
		clickText(screen(), "天安门");
		click(screen().findViewById(R.id.option_top_right_btn));
		clickText(dialog(), "确定");
		String shown = shown(screen());
		assertTrue(shown.contains("北海公园") && !shown.contains("天安门"));
		assertEquals(1, FavoriteProviderUtil.getAlls(activity, 1, -1).size());

		// eleven make a second page; one unfavourited there leaves one page, where a delete works
		for (char c = 'A'; c <= 'J'; c++) {
			FavoriteProviderUtil.insertPoiData(activity, poi("地点" + c, 11639740 + c * 100, 3990870), 1, -1);
		}
		activity.onBackPressed();
		activity.onBackPressed();
		options(activity, "数据");
		clickText(screen(), "我的收藏");
		ListView list = (ListView) screen().findViewById(R.id.option_center_content_list);
		list.setSelection(list.getCount() - 1);
		AppStart.idle(500);
		click(screen().findViewById(R.id.option_result_nextpage_btn));
		clickText(screen(), "北海公园");
		click(screen().findViewById(R.id.btn_poi_info_favorite));
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() instanceof OptionFavoriteEvent, 3000));
		click(screen().findViewById(R.id.option_top_right_btn));
		clickText(screen(), "地点E");
		click(screen().findViewById(R.id.option_top_right_btn));
		clickText(dialog(), "确定");
		assertEquals(9, FavoriteProviderUtil.getAlls(activity, 1, -1).size());
		assertFalse(shown(screen()).contains("地点E"));
	}

}
