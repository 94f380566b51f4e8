/*
 * Starts navigation to Beihai, then sends a second fix so real navigation begins, and checks the
 * speed and road on the bottom title. It opens the menu and idles 10 s so the menu closes itself,
 * and checks that the overview uses the route's own centre and zoom. It then uses Robolectric's
 * telephony shadow to ring and end a call; sound must be off while the phone rings.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.naviengine.MRouteInfo;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * Job: the navigation screen follows the GPS (road, speed); its menu opens and closes itself after
 * 10 s; the overview shows the whole route; the voice is muted while the phone rings.
 */
public class NaviScreenTest extends MapJob {

	@Test
	public void navigationScreenFollowsTheDrive() {
		start();
		routeTo(beihai(), true);
		assertFalse(find(R.id.ll_navi_bottom_menu).isShown());
		// After this second fix, isRealNaving must be true and the title must show speed 36 on an
		// unnamed road.
		Ui.gpsFix(39.9150, 116.3930, 10);
		assertTrue(navi().isRealNaving());
		assertTrue(find(R.id.ll_navi_bottom_title).isShown());
		assertEquals("36 无名道路", text(R.id.text_navi_bottom_speed) + " " + text(R.id.btn_navi_bottom_curRoad));
		click(R.id.btn_navi_menu);
		assertTrue(shown(R.id.ll_navi_bottom_menu).contains("搜索\n周边\n路线详情\n设置"));
		AppStart.idle(10000);
		assertFalse(find(R.id.ll_navi_bottom_menu).isShown());
		click(R.id.btn_navi_overview);
		MRouteInfo route = navi().getRouteInfo();
		// The zoom is cut to an int so it compares with the route's whole zoom level.
		assertEquals(route.getLon() + "," + route.getLat() + " " + route.getZoomLevel(),
				center().x + "," + center().y + " " + (int) zoom());

		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertFalse(navi().isEnableSound());
		Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
		assertTrue(navi().isEnableSound());
	}
}
