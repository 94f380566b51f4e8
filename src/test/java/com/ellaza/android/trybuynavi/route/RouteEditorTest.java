package com.ellaza.android.trybuynavi.route;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route editor's start, via and end come from my position, the map, the history and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class RouteEditorTest {

	static String row(MapViewActivity a, int i) {
		return ((TextView) ((ListView) a.findViewById(R.id.route_ds_listview)).getChildAt(i)
				.findViewById(R.id.route_point_input)).getText().toString();
	}

	/** Opens the source menu of row i and picks the source with id source. */
	static void source(MapViewActivity a, int i, int source) {
		Ui.click(((ListView) a.findViewById(R.id.route_ds_listview)).getChildAt(i)
				.findViewById(R.id.route_start_btn));
		Ui.click(Ui.popup().findViewById(source));
	}

	static MapViewActivity open() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		Ui.atMyPosition(a, 39.9085, 116.3975);
		Ui.click(a.findViewById(R.id.btn_second));
		assertTrue(Ui.top() instanceof RouteViewEvent);
		return a;
	}

	@Test
	public void pointsFromEachSource() throws Exception {
		MapViewActivity a = open();
		FavoriteProviderUtil.insertPoiData(a, Ui.poi("北海公园", 11638860, 3992480), 1, -1);
		FavoriteProviderUtil.insertPoiData(a, Ui.poi("北京西站", 11632100, 3989550), 4, -1);
		Ui.click(a.findViewById(R.id.route_car));
		source(a, 0, R.id.ll_my_loc);
		assertEquals("我的位置", row(a, 0));

		source(a, 1, R.id.ll_from_map_point);
		assertTrue(Ui.top() == Ui.map());
		Ui.pickOnMap(a.findViewById(R.id.navi_mapview), 80, 0);
		assertTrue(Ui.shows(RouteViewEvent.class));
		assertEquals("地图上的点", row(a, 1));

		Ui.click(a.findViewById(R.id.route_cal_way_btn)); // a via row before the end
		source(a, 1, R.id.ll_navi_history);
		Ui.clickText(Ui.screen(), "北京西站");
		assertTrue(Ui.shows(RouteViewEvent.class));

		source(a, 0, R.id.ll_favorite_address);
		Ui.clickText(Ui.screen(), "北海公园");
		assertTrue(Ui.shows(RouteViewEvent.class));
		assertEquals("北海公园|北京西站|地图上的点", row(a, 0) + "|" + row(a, 1) + "|" + row(a, 2));
	}
}
