package com.ellaza.android.trybuynavi.nearby;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;
import com.ellaza.android.trybuynavi.search.view.SCHResultViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Around the centre, a category of the tree and a typed keyword each list the places nearest first. */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {

	/** Opens the keyword box of the nearby screen, as a touch on its field does. */
	static void keywordBox() {
		Ui.find(R.id.img_input_edit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void expectResult(String first) {
		assertTrue(Ui.shows(SCHResultViewEvent.class));
		String shown = Ui.shown(Ui.find(R.id.sch_result_online_list));
		assertTrue(shown, shown.startsWith("1\n" + first));
	}

	@Test
	public void categoryAndKeywordSearchAroundTheCentre() throws Exception {
		Ui.installSearchData();
		MapViewActivity a = AppStart.start();
		Ui.atMyPosition(a, 39.9085, 116.3975);
		Ui.click(a.findViewById(R.id.btn_third));
		TextView centre = (TextView) Ui.find(R.id.center_context);
		assertTrue(Ui.waitUntil(() -> centre.getText().length() > 0, 3000));
		View list = Ui.find(R.id.expand_list_id);
		Ui.clickText(list, "餐饮美食");
		Ui.clickText(list, "中餐馆");
		expectResult("全聚德(前门店)");

		a.onBackPressed();
		assertTrue(Ui.shows(NearbyMoreInfoViewEvent.class));
		keywordBox();
		Ui.type(R.id.search_input_id, "博物");
		Ui.click(Ui.find(R.id.search_id));
		expectResult("中国国家博物馆");
	}
}
