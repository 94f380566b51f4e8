package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.route.view.RouteViewEvent;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs: the route screen picks its places from the destination history, the often-used
 * addresses and the favourites; the place tapped is returned to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PickFromListsTest {

	@Test
	public void placesPickedFromTheListsGoBackToTheRoute() {
		MapViewActivity activity = AppStart.start();
		FavoriteProviderUtil.insertPoiData(activity, poi("北海公园", 11638860, 3992480), 4, -1);
		FavoriteProviderUtil.insertPoiData(activity, poi("天安门", 11639740, 3990870), 4, -1);
		FavoriteProviderUtil.updateOftenDataAddress(activity, poi("故宫博物院", 11639700, 3991750), "公司", -1);
		FavoriteProviderUtil.insertPoiData(activity, poi("天坛公园", 11641100, 3988200), 1, -1);
		click(activity.findViewById(R.id.btn_second));
		assertTrue(top() instanceof RouteViewEvent);
		// as the route screen's place menu sends them: history for the end, addresses for the
		// start, favourites for the first stop
		pick(2, 393231, "北海公园");
		pick(1, 393232, "公司");
		pick(3, 393238, "天坛公园");
		String shown = shown(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("\n公司\n天坛公园\n北海公园\n查询路线"));
	}

	private static void pick(int list, int slot, String place) {
		ViewPara vp = new ViewPara();
		vp.setActionType(list);
		vp.arg2 = slot;
		((ViewEventAbs) top()).sendActionAndPushHistory(vp, OptionAction.class);
		AppStart.idle(500);
		clickText(screen(), place);
		assertTrue(waitUntil(() -> top() instanceof RouteViewEvent, 3000));
	}

}
