package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;

/** Job: back in navigation asks to leave it and removes the route; the route bar's delete does so too. */
public class ExitNaviTest extends MapJob {

	private static void confirm(String question) {
		View dialog = Ui.dialog();
		assertTrue(Ui.shown(dialog).contains(question));
		Ui.click(dialog.findViewById(R.id.route_dialog_confirm));
		assertFalse(navi().isRouteExist());
		assertFalse(find(R.id.navi_top_info).isShown());
		assertTrue(shown(R.id.bottombar).contains("搜索\n公交\n周边"));
	}

	@Test
	public void leavingNavigationAndDeletingTheRouteRemoveIt() {
		start();
		routeTo(beihai(), true);
		for (int i = 0; i < 3 && Ui.dialog() == null; i++) {
			back();
		}
		confirm("正在导航，确定要退出吗？");
		routeTo(beihai(), false);
		Ui.clickText(find(R.id.bottombar), "删除路线");
		confirm("确定要删除当前路线吗？");
	}
}
