/*
 * Opens the options screen on the data tab and visits all four tabs, checking one label per tab.
 * It then goes back to the map and reopens options with the fifth bottom button. The settings tab,
 * visited last, must be the one shown again, without the software tab's label.
 */
package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the map's "more" button opens the options screen; its tabs switch; the last tab shows again. */
@RunWith(RobolectricTestRunner.class)
public class OptionTabsTest {

	@Test
	public void moreOpensTheOptionTabs() {
		MapViewActivity activity = AppStart.start();
		options(activity, "数据");
		assertTrue(top() instanceof OptionMainTabViewEvent);
		assertTrue(shown(screen()).contains("常用地址"));
		clickText(screen(), "软件");
		assertTrue(shown(screen()).contains("检查更新"));
		clickText(screen(), "服务");
		assertTrue(shown(screen()).contains("应用推荐"));
		clickText(screen(), "设置");
		assertTrue(shown(screen()).contains("昼夜模式"));
		// Back from any tab returns to the map, which is awaited.
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() == map(), 3000));
		// This button names no tab, so the tab shown depends on the one left open before.
		click(activity.findViewById(R.id.btn_fifth));
		String shown = shown(screen());
		assertTrue(shown.contains("昼夜模式") && !shown.contains("检查更新"));
	}
}
