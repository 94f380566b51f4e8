package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.graphics.Point;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;

import org.junit.Test;

/** Job: the route screen asks for a point on the map; a tap marks it, its bubble returns it to the route screen. */
public class PickPointTest extends MapJob {

	@Test
	public void pointPickedOnTheMapGoesBackToTheRouteScreen() throws Exception {
		start();
		click(R.id.btn_second);
		// as the route screen's "start: pick on the map" asks
		ViewPara vp = new ViewPara();
		vp.setActionType(1007);
		vp.arg1 = 393225;
		vp.arg2 = 393232;
		((ViewEventAbs) Ui.top()).sendActionAndPushHistory(vp, MapAction.class);
		AppStart.idle(500);
		assertEquals(Ui.map(), Ui.top());
		assertFalse(find(R.id.bottombar).isShown());
		Point picked = world(map().getWidth() / 2, map().getHeight() / 3);
		touch(map().getWidth() / 2, map().getHeight() / 3, 0);
		assertEquals("地图选点@" + picked, bubble().getTitle() + "@" + bubble().getPosition());
		tapBubble(3);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof RouteViewEvent, 3000));
		assertTrue(shown(R.id.common_area).contains("地图上的点"));
	}
}
