package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.view.OptionDetailViewEvent;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs: the POI detail page, opened from the map's bubble, loads the place's details and its web
 * page from the server stand-in; its actions: favourite under a name, address slot, dial, share,
 * nearby, route, report an error, back to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest {

	@Test
	public void detailPageLoadsAndItsActionsWork() throws Exception {
		installSearchData();
		MapViewActivity activity = AppStart.start();
		POIObject poi = poi("故宫博物院", 11639700, 3991750);
		ViewPara vp = new ViewPara();
		vp.setActionType(1073741846);
		vp.setObj(poi);
		map().sendActionAndPushHistory(vp, OptionAction.class);
		assertTrue(waitUntil(() -> top() instanceof OptionDetailViewEvent, 3000));
		WebView web = (WebView) screen().findViewById(R.id.wv_poi_detail_info);
		assertTrue(waitUntil(web::isShown, 5000));
		assertEquals("http://life.ellaza.com/poi/nid.do?ver=2.0&nid=1002", shadowOf(web).getLastLoadedUrl());
		assertTrue(shown(screen()).contains("北京市东城区景山前街4号\n收藏\n电话：\n010-85007421"));

		click(screen().findViewById(R.id.btn_poi_info_favorite));
		((EditText) dialog().findViewById(R.id.option_oftenaddress_rename)).setText("周末去");
		click(dialog().findViewById(R.id.route_dialog_confirm));
		assertEquals("周末去", FavoriteProviderUtil.getAlls(activity, 1, -1).get(0).getOftenAddressName());
		clickText(screen(), "公司");
		assertEquals("公司", FavoriteProviderUtil.getSavedOftenAddName(activity, poi));
		click(screen().findViewById(R.id.phone_layout));
		assertEquals("tel:010-85007421", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

		String[][] actions = {{"分享", "我分享了:故宫博物院"}, {"周边", "中心点："}, {"路线", "查询路线"}};
		for (String[] action : actions) {
			clickText(screen(), action[0]);
			String shown = shown(activity.getWindow().getDecorView());
			assertTrue(shown, shown.contains(action[1]) && shown.contains("故宫博物院"));
			activity.onBackPressed();
			assertTrue(waitUntil(() -> top() instanceof OptionDetailViewEvent, 3000));
		}
		clickText(screen(), "报错");
		Intent report = shadowOf(activity.getApplication()).getNextStartedActivity();
		Intent send = report.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("POI名称: 故宫博物院"));
		View toMap = screen().findViewById(R.id.widget_titlebar_right_image);
		assertTrue(toMap.isShown());
		click(toMap);
		assertTrue(waitUntil(() -> top() == map(), 3000));
		assertEquals(poi.getPoint(), NaviManager.getNaviManager().getNaviMapView().getController().getMapCenter());
	}
}
