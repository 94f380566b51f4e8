/*
 * Starts the app with search data installed and builds a station POIObject. The POI is handed to
 * OptionAction through the map's view event, which should bring up the station info screen. The
 * test then waits for that screen and its line list, and opens one line by tapping its text.
 */
package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.view.OptionStationInfoEvent;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.view.RouteBusLineViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a bus station's page, opened from its mark on the map, lists the lines stopping there; one opens. */
@RunWith(RobolectricTestRunner.class)
public class StationDetailTest {

	@Test
	public void stationListsItsLinesAndOpensOne() throws Exception {
		installSearchData();
		AppStart.start();
		POIObject station = poi("天安门西", 11639250, 3990780);
		station.setCity("北京市");
		// Marks the POI as a station, together with its city; the station screen is what the test
		// waits for after sending it.
		station.setStation(true);
		ViewPara vp = new ViewPara();
		vp.setActionType(1073741845);
		vp.setObj(station);
		// Routes the ViewPara to OptionAction from the map event; the action type and the POI
		// together make up the request.
		map().sendActionAndPushHistory(vp, OptionAction.class);
		assertTrue(waitUntil(() -> top() instanceof OptionStationInfoEvent, 3000));
		// The wait is separate from the screen check, so the list may fill after the screen is on
		// top. The shown text joins the view texts with newlines, so the three lines must follow
		// the header in this order.
		assertTrue(waitUntil(() -> shown(screen()).contains("途经线路\n1路\n5路\n52路"), 3000));
		clickText(screen(), "5路");
		// Checked without waiting, so the line screen must be on top as soon as the click returns.
		assertTrue(top() instanceof RouteBusLineViewEvent);
	}
}
