package com.ellaza.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.view.OptionDetailViewEvent;
import com.ellaza.android.trybuynavi.pojo.POIObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The framework as the app joins it: a ViewPara and a FuncPara sent through the dispatcher reach
 * a control's view handle and its module; back returns through the history; the truncate rules
 * of ModuleRegisCenter cut the history when a screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	private static POIObject beijing() {
		POIObject poi = new POIObject();
		poi.setLon(11639750);
		poi.setLat(3990850);
		poi.setName("");
		poi.setAddress("");
		return poi;
	}

	@Test
	public void actionsReachHandlesAndModulesAndHistoryFollows() throws Exception {
		MapViewActivity activity = AppStart.start();
		Ui.installSearchData();
		NaviApplication app = (NaviApplication) activity.getApplication();

		// a ViewPara reaches NearbyAction's view handle: the nearby screen opens over the map
		ViewPara open = new ViewPara();
		open.setActionType(NearbyAction.NEARBY_MOREINFO_ACTION);
		open.setObj(beijing());
		Ui.map().sendActionAndPushHistory(open, NearbyAction.class);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof NearbyMoreInfoViewEvent, 3000));
		ViewEventAbs nearby = (ViewEventAbs) Ui.top();
		assertTrue(nearby.getParentView().isShown());
		assertEquals(1, Ui.historySize());

		// a FuncPara reaches NearbyModule: the centre is reverse-geocoded to the nearest place,
		// and the module's answer (a serial refresh id) reaches the nearby screen
		app.setCenterPoi(beijing());
		FuncPara geocode = new FuncPara();
		geocode.setActionType(NearbyAction.REVERSE_SEARCH_ACTION);
		geocode.setObj(beijing());
		nearby.sendAction(geocode, NearbyAction.class);
		assertTrue(Ui.waitUntil(() -> app.getCenterPoi().getName().length() > 0, 3000));
		assertEquals("北京市", app.getCenterPoi().getCity());

		// back: the nearby screen closes and the map is the screen again
		activity.onBackPressed();
		assertTrue(Ui.waitUntil(() -> Ui.top() == Ui.map(), 3000));
		assertEquals(0, Ui.historySize());
		assertTrue(!nearby.getParentView().isShown());

		// truncate rule (OptionAction 1073741846): POI detail -> nearby -> the same detail again
		// cuts the history back to the map, so back from it returns to the map
		ViewPara detail = new ViewPara();
		detail.setActionType(1073741846);
		detail.setObj(beijing());
		Ui.map().sendActionAndPushHistory(detail, OptionAction.class);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof OptionDetailViewEvent, 3000));
		ViewPara toNearby = new ViewPara();
		toNearby.setActionType(NearbyAction.NEARBY_MOREINFO_ACTION);
		toNearby.setObj(beijing());
		((ViewEventAbs) Ui.top()).sendActionAndPushHistory(toNearby, NearbyAction.class);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof NearbyMoreInfoViewEvent, 3000));
		assertEquals(2, Ui.historySize());
		ViewPara again = new ViewPara();
		again.setActionType(1073741846);
		again.setObj(beijing());
		((ViewEventAbs) Ui.top()).sendActionAndPushHistory(again, OptionAction.class);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof OptionDetailViewEvent, 3000));
		assertEquals(1, Ui.historySize());
		assertSame(Ui.map(), ViewEventAbs.getHistoryNodeByIndex(0).selfViewEvent);
		activity.onBackPressed();
		assertTrue(Ui.waitUntil(() -> Ui.top() == Ui.map(), 3000));
		assertEquals(0, Ui.historySize());
	}
}
