/*
 * Sets the home slot by searching for a place and picking it, then follows home's launcher
 * shortcut. The shortcut intent from the broadcast is fed to OutCallActivity, which must start the
 * map with method 2005 and the place as name, latitude and longitude. Then another slot is
 * renamed, tapping home must centre the map on it, and deleting home removes the place from the
 * tab. All steps share one activity and the slots' state, so they depend on this order.
 */
package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.OutCallActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs on the data tab's often-used addresses: "home" set through the search; its launcher
 * shortcut, started, calls the map to navigate home; a slot renamed; home shown on the map,
 * then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OftenAddressTest {

	@Test
	public void homeIsSetShortcutRenamedShownAndCleared() throws Exception {
		installSearchData();
		MapViewActivity activity = AppStart.start();
		options(activity, "数据");
		clickText(screen(), "家");
		clickText(dialog(), "搜索地址");
		((EditText) screen().findViewById(R.id.search_input_id)).setText("故宫");
		click(screen().findViewById(R.id.search_id));
		// The search answers asynchronously, so the result name is awaited before it is clicked.
		assertTrue(waitUntil(() -> findText(screen(), "故宫博物院") != null, 5000));
		clickText(screen(), "故宫博物院");
		assertTrue(waitUntil(() -> top() instanceof OptionMainTabViewEvent, 3000));
		// The expected text ends with a newline, so the whole address line is matched.
		assertTrue(shown(screen()).contains("家\n故宫博物院 地址:北京市东城区景山前街4号\n"));

		clickText(screen(), "快捷方式");
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The last broadcast is taken as the shortcut install, since it is the most recent one
		// sent.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		// The install broadcast wraps the real shortcut intent as EXTRA_SHORTCUT_INTENT. Starting
		// OutCallActivity with that inner intent plays the launcher tap.
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		OutCallActivity call = Robolectric.buildActivity(OutCallActivity.class, shortcut).setup().get();
		Intent toMap = shadowOf(call).getNextStartedActivity();
		assertEquals(2005, toMap.getIntExtra("method", 0));
		// Here the place is given in degrees. The map point checked below uses integers in units
		// of 1e-5 degree, so 39.9175 north and 116.397 east become Point(11639700, 3991750).
		assertEquals("故宫博物院,39.9175,116.397", toMap.getStringExtra("pois"));

		// The detail button is found through the row containing 常用地址1, so the rename affects that
		// slot only.
		click(row("常用地址1").findViewById(R.id.oftenaddress_operator_detail));
		clickText(dialog(), "重命名");
		((EditText) dialog().findViewById(R.id.option_oftenaddress_rename)).setText("健身房");
		click(dialog().findViewById(R.id.route_dialog_confirm));
		assertTrue(shown(screen()).contains("\n健身房\n"));

		clickText(screen(), "家");
		assertTrue(waitUntil(() -> top() == map(), 3000));
		Point centre = NaviManager.getNaviManager().getNaviMapView().getController().getMapCenter();
		// Point takes x then y, so the longitude comes first.
		assertEquals(new Point(11639700, 3991750), centre);
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() instanceof OptionMainTabViewEvent, 3000));
		click(row("家").findViewById(R.id.oftenaddress_operator_detail));
		clickText(dialog(), "删除");
		assertFalse(shown(screen()).contains("故宫博物院"));
	}

	/**
	 * Climbs from the view showing the text to the child directly under an AdapterView, which is
	 * the list row. A null from findText, or no AdapterView above, makes the loop throw.
	 */
	private static View row(String text) {
		View v = findText(screen(), text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}
}
