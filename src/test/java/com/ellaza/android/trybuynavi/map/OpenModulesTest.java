package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;
import com.ellaza.android.trybuynavi.search.view.SCHConditionViewEvent;

import org.junit.Test;
import org.robolectric.Shadows;

/** Job: the bottom bar, the top search bar and the menu open the other modules; back returns to the map. */
public class OpenModulesTest extends MapJob {

	private static void opens(Runnable action, Class<?> screen) {
		action.run();
		assertTrue(screen + " not " + Ui.top(), Ui.waitUntil(() -> screen.isInstance(Ui.top()), 3000));
		assertTrue(find(R.id.common_area).isShown());
		back();
		assertTrue(screen.getName(), Ui.waitUntil(() -> Ui.top() == Ui.map(), 3000));
	}

	private static void opens(int button, Class<?> screen) {
		opens(() -> click(button), screen);
	}

	@Test
	public void barsAndMenuOpenTheModules() {
		start();
		opens(R.id.btn_frist, SCHConditionViewEvent.class);
		opens(R.id.btn_second, RouteViewEvent.class);
		opens(R.id.btn_third, NearbyMoreInfoViewEvent.class);
		opens(R.id.btn_fifth, OptionMainTabViewEvent.class);
		opens(R.id.imbtn_topsearch, SCHConditionViewEvent.class);
		// R.array.menu_map: search, route, layers, more, clear, exit
		opens(() -> Shadows.shadowOf(activity).clickMenuItem(3), OptionMainTabViewEvent.class);
		assertEquals(0, Ui.historySize());
		// the data screen last: without data its back asks to exit the app
		click(R.id.btn_fourth);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataOfflinemapViewEvent, 3000));
	}
}
