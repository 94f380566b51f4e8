/*
 * Runs through the settings tab on one activity and checks each setting where it lands. Night
 * style is read from a map screenshot pixel, and traffic is checked after its notice is confirmed.
 * Voice options show in fields of the navigation controller and of CameraSystem, and the car icon
 * in the map's UI controller. Then the campaign bar must be hidden back on the map, GPS trace must
 * be on with its track folder emptied, and the speed-camera entry must lead to the data manager.
 * Native graphics mode gives the screenshot real pixels.
 */
package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.maps.MapController;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.view.OptionGpsTraceEvent;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.navi.CameraSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Jobs on the settings tab: map display (night style, traffic after its notice), voice settings
 * reach the engine, the car icon, the map's campaign-bar switch, the GPS trace setting (tracks
 * deleted), the speed-camera data link to the data manager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTabTest {

	@Test
	public void settingsTakeEffect() throws Exception {
		MapViewActivity activity = AppStart.start();
		MapController map = NaviManager.getNaviManager().getNaviMapView().getController();
		NaviController engine = NaviManager.getNaviManager().getNaviController();
		// The bar is taken and awaited visible before the options open, so that its hiding can be
		// checked later.
		View bar = activity.findViewById(R.id.map_top_ad);
		assertTrue(waitUntil(bar::isShown, 3000));
		options(activity, "设置");
		clickText(screen(), "夜间");
		// Pixel (1, 1) of the map screenshot must have the night colour 0x20262e.
		assertEquals(Color.rgb(0x20, 0x26, 0x2e), map.getScreenshot().getPixel(1, 1));
		click(screen().findViewById(R.id.system_setting_btn_route_info));
		// Turning traffic on first shows a notice, and the layer is expected on only after its
		// confirm button.
		assertTrue(shown(dialog()).contains(activity.getString(R.string.dialog_msg_navi_tmc)));
		click(dialog().findViewById(R.id.route_dialog_confirm));
		assertTrue(map.isTraffic());

		clickText(screen(), "简洁");
		// The 简洁 option is expected to leave the engine's speakMode field at 0.
		assertEquals(0, state(engine, "speakMode"));
		click(screen().findViewById(R.id.system_setting_camera_broadcast));
		// Camera voice is read from the CameraSystem class itself rather than an instance.
		assertEquals(false, state(CameraSystem.class, "voiceEnabled"));
		click(screen().findViewById(R.id.system_setting_camera_broadcast_2));
		assertEquals(false, state(engine, "noRoutePlay"));

		click(screen().findViewById(R.id.car_logo_radio4));
		Object car = NaviManager.getNaviManager().getNaviMapView().getUiController();
		// The fourth car radio must set the sport car image on the map's UI controller.
		assertEquals("res/loc/car_sport.png", state(car, "carDrawable"));

		click(screen().findViewById(R.id.system_setting_btn_act_privilege));
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() == map(), 3000));
		// The campaign-bar switch is checked on the map, so the test returns there first.
		assertFalse(bar.isShown());

		// A track file is made in the strgpsdata folder before the trace screen opens, so deleting
		// has something to remove.
		File tracks = new File(SdcardExtendUtil.getSdcardMapbarPath() + "strgpsdata");
		tracks.mkdirs();
		new File(tracks, "20140601.txt").createNewFile();
		options(activity, "设置");
		clickText(screen(), "GPS轨迹");
		click(screen().findViewById(R.id.system_setting_btn_trace));
		// isTraceing is a static flag, so it can be read without the screen.
		assertTrue(OptionGpsTraceEvent.isTraceing);
		clickText(screen(), "删除GPS轨迹");
		clickText(dialog(), "确定");
		// The folder itself must remain, since list() returns null for a missing directory, and it
		// must be empty.
		assertEquals(0, tracks.list().length);
		activity.onBackPressed();
		AppStart.idle(500);

		// The options screen is reopened by the back and idle above. The speed-camera entry must
		// open the offline data screen listing 导航数据.
		clickText(screen(), "更新电子眼数据");
		assertTrue(top() instanceof DataOfflinemapViewEvent);
		assertTrue(shown(screen()).contains("导航数据"));
	}
}
