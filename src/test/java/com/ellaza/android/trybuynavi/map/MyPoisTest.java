package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Job: the tools bar's "my points" switch shows and hides my favourites on the map. */
public class MyPoisTest extends MapJob {

	@Test
	public void myPointsSwitchShowsAndHidesFavourites() {
		start();
		FavoriteProviderUtil.insertPoiData(activity, beihai(), 1, -1);
		click(R.id.imbtn_expand);
		click(R.id.toolbar_mypoi);
		assertEquals(Collections.emptyList(), marks(21001));
		click(R.id.imbtn_expand);
		click(R.id.toolbar_mypoi);
		assertEquals(Arrays.asList("北海公园@11638860,3992480"), marks(21001));
	}
}
