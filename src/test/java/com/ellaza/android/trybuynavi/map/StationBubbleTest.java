package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.option.view.OptionStationInfoEvent;

import org.junit.Test;

/** Job: a bus station found by search and shown on the map: its bubble opens the station's page. */
public class StationBubbleTest extends MapJob {

	@Test
	public void stationBubbleOpensTheStationPage() throws Exception {
		start();
		Ui.installSearchData();
		click(R.id.btn_frist);
		Ui.type(R.id.search_input_id, "天安门");
		Ui.click(Ui.find(R.id.search_id));
		Ui.click(Ui.find(R.id.sch_result_online_btn));
		Ui.clickText(Ui.find(R.id.sch_result_online_list), "天安门东");
		Ui.clickText(Ui.find(R.id.sch_result_station_list), "天安门东");
		assertTrue(Ui.waitUntil(() -> bubble() != null, 3000));
		tapBubble(3);
		assertTrue(Ui.shows(OptionStationInfoEvent.class));
		assertTrue(Ui.waitUntil(() -> Ui.shown(Ui.screen()).contains("途经线路\n1路\n52路"), 3000));
	}
}
