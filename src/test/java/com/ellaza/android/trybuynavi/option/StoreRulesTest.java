/*
 * Starts the app and calls FavoriteProviderUtil directly with the activity as context, with no
 * screens involved. It fills category 4 past its limit and compares GetHistoryTask's result with
 * the stored rows. It inserts a category-1 favourite twice under one name. It then renames, fills
 * and clears often-address slots, checking return codes and counts after each step.
 */
package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.poi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.option.module.GetHistoryTask;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/**
 * Rules of the stored places the lists rest on: the history keeps 30 places; a favourite name is
 * used once; a slot renamed to a name in use is refused; a cleared slot stays, empty.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

	@Test
	public void storedPlaceRules() {
		MapViewActivity activity = AppStart.start();
		// Inserts 35 places with distinct names and longitudes offset by i, which is five more
		// than the 30 the history keeps.
		for (int i = 0; i < 35; i++) {
			FavoriteProviderUtil.insertPoiData(activity, poi("地点" + i, 11639000 + i, 3990870), 4, -1);
		}
		// the same place again refreshes its row instead of adding one
		FavoriteProviderUtil.insertPoiData(activity, poi("地点0", 11639000, 3990870), 4, -1);
		// Runs the task synchronously, with no first argument and an empty FuncPara. Its Vector
		// must agree with the category-4 row count on the next line.
		Vector<?> history = (Vector<?>) new GetHistoryTask(null, activity).syncTask(new FuncPara());
		assertEquals(30, history.size());
		assertEquals(30, FavoriteProviderUtil.getAlls(activity, 4, -1).size());

		// The first insert returns 0. The second has the same name but other coordinates; it
		// returns 1 and adds no row, since the count stays at 1.
		assertEquals(0, FavoriteProviderUtil.insertPoiData(activity, poi("天安门", 11639740, 3990870), 1, -1));
		assertEquals(1, FavoriteProviderUtil.insertPoiData(activity, poi("天安门", 11639770, 3990870), 1, -1));
		assertEquals(1, FavoriteProviderUtil.getAlls(activity, 1, -1).size());

		// The slot count is taken before any rename, so the final check shows that clearing a slot
		// keeps it.
		int slots = FavoriteProviderUtil.getAllOfenAddress(activity, -1, false).size();
		assertEquals(1, FavoriteProviderUtil.updateOftenAddressName(activity, "常用地址1", "公司"));
		// The second rename returns 0. A slot named 健身房 must already exist, because the next step
		// fills it by that name.
		assertEquals(0, FavoriteProviderUtil.updateOftenAddressName(activity, "常用地址1", "健身房"));
		POIObject gym = poi("故宫博物院", 11639700, 3990870);
		FavoriteProviderUtil.updateOftenDataAddress(activity, gym, "健身房", -1);
		assertTrue(FavoriteProviderUtil.isSavedOftenAddress(activity, gym));
		// An empty POIObject clears the slot. After that the earlier POI is no longer found as
		// saved.
		FavoriteProviderUtil.updateOftenDataAddress(activity, new POIObject(), "健身房", -1);
		assertFalse(FavoriteProviderUtil.isSavedOftenAddress(activity, gym));
		assertEquals(slots, FavoriteProviderUtil.getAllOfenAddress(activity, -1, false).size());
	}

}
