package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.trybuynavi.autovoice.VoiceScreenTest;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.view.OptionDetailViewEvent;
import com.ellaza.android.trybuynavi.option.view.OptionFavoriteEvent;
import com.ellaza.android.trybuynavi.option.view.OptionHistoryEvent;
import com.ellaza.android.trybuynavi.option.view.OptionOftenAdressEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the favourites, the destination history and the often-used addresses, opened by voice,
 * work as from the options screen: delete is offered, a place opens on its page, an address is
 * routed to.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceListsTest {

	@Test
	public void listsOpenedByVoiceOpenRouteAndDelete() {
		MapViewActivity activity = AppStart.start();
		network(false);
		atMyPosition(activity, 39.9085, 116.3975);
		FavoriteProviderUtil.insertPoiData(activity, poi("北海公园", 11638860, 3992480), 1, -1);
		FavoriteProviderUtil.insertPoiData(activity, poi("天坛公园", 11641100, 3988200), 4, -1);
		FavoriteProviderUtil.updateOftenDataAddress(activity, poi("故宫博物院", 11639700, 3991750), "公司", -1);

		say(activity, "我的收藏", OptionFavoriteEvent.class, "北海公园");
		assertTrue(find(R.id.option_top_right_btn).isShown());
		clickText(screen(), "北海公园");
		assertTrue(shows(OptionDetailViewEvent.class));
		activity.onBackPressed();
		activity.onBackPressed();
		say(activity, "历史目的地", OptionHistoryEvent.class, "天坛公园");
		assertTrue(find(R.id.option_top_right_btn).isShown());
		clickText(screen(), "天坛公园");
		assertTrue(shows(OptionDetailViewEvent.class));
		activity.onBackPressed();
		activity.onBackPressed();
		say(activity, "常去地点", OptionOftenAdressEvent.class, "公司");
		clickText(screen(), "公司");
		NaviController navi = NaviManager.getNaviManager().getNaviController();
		assertTrue(waitUntil(navi::isRouteExist, 5000));
		assertEquals(11639700, navi.getRouteInfo().getRoutePoisInfo().getEndPoi().getPoint().x);
	}

	/** Says text on the voice screen opened from the map; the list it names shows the place. */
	private static void say(MapViewActivity activity, String text, Class<?> list, String place) {
		assertTrue(shows(map().getClass()));
		VoiceScreenTest.open(activity);
		hear(text);
		assertTrue(shows(list));
		assertTrue(waitUntil(() -> findText(screen(), place) != null, 3000));
	}
}
