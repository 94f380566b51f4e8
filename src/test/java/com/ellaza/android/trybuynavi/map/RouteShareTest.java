package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.share.view.ShareViewEvent;

import org.junit.Test;

/** Job: the route bar's share button shares the plan with its distance and time. */
public class RouteShareTest extends MapJob {

	@Test
	public void routeIsSharedWithDistanceAndTime() {
		start();
		routeTo(beihai(), false);
		click(R.id.btn_fourth);
		String info = text(R.id.topinfo_typeinfo2);
		assertTrue(info, info.startsWith("全程1.9公里，约"));
		click(R.id.share_icon);
		assertTrue(Ui.shows(ShareViewEvent.class));
		assertEquals(text(R.id.topinfo_typeinfo) + "：" + info,
				((TextView) Ui.find(R.id.share_home_message_edit_id)).getText().toString());
	}
}
