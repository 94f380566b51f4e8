package com.ellaza.android.trybuynavi.search;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.search.view.SCHResultViewEvent;
import com.ellaza.android.trybuynavi.search.view.SCHStationAndBusLinevent;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An online result's station row lists the stations, its bus-line row the lines; a line is drawn on the map. */
@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {

	@Test
	public void stationAndBusLineRowsLeadToTheirListsAndTheLineMap() throws Exception {
		MapViewActivity a = AppStart.start();
		Ui.installSearchData();
		SearchKeywordTest.search(a, "天安门");
		assertTrue(Ui.shows(SCHResultViewEvent.class));
		Ui.click(Ui.find(R.id.sch_result_online_btn));
		Ui.clickText(Ui.find(R.id.sch_result_online_list), "天安门东"); // the station row
		assertTrue(Ui.shows(SCHStationAndBusLinevent.class));
		String stations = Ui.shown(Ui.find(R.id.sch_result_station_list));
		assertTrue(stations, stations.contains("天安门东\n1路;52路"));
		a.onBackPressed();
		a.onBackPressed();
		AppStart.idle(500);

		SearchKeywordTest.search(a, "1路");
		assertTrue(Ui.shows(SCHResultViewEvent.class));
		Ui.click(Ui.find(R.id.sch_result_online_btn));
		Ui.clickText(Ui.find(R.id.sch_result_online_list), "公交线路");
		assertTrue(Ui.shows(SCHStationAndBusLinevent.class));
		Ui.clickText(Ui.find(R.id.sch_result_bus_list), "1路");
		assertTrue(Ui.shows(MapViewEvent.class));
		String map = Ui.shown(a.findViewById(R.id.navi_area));
		assertTrue(map, map.contains("1路\n全程约15公里，15站"));
	}
}
