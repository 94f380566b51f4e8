package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.Gallery;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.view.GodViewEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: the blessing screen (MapAction 32769): a pick and "请神" leave its sign on the map and a
 * blessing that closes; the sign opens the screen again on that pick; opened with arg2 1000 it
 * hides the gallery and draws another.
 */
public class GodScreenTest extends MapJob {

	private static void open(int arg2) {
		ViewPara vp = new ViewPara();
		vp.setActionType(32769);
		vp.arg2 = arg2;
		Ui.map().sendActionAndPushHistory(vp, MapAction.class);
		assertTrue(Ui.shows(GodViewEvent.class));
	}

	@Test
	public void blessingIsPickedShownAndClosed() {
		start();
		open(0);
		Gallery gallery = (Gallery) Ui.find(R.id.god_gridview);
		assertEquals(GodViewEvent.GOD_COUNT, gallery.getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
		gallery.setSelection(4);
		AppStart.idle(500);
		assertEquals(4, GodViewEvent.mPosition);
		Ui.click(Ui.find(R.id.btn_god));
		assertEquals(Ui.map(), Ui.top());
		assertTrue(find(R.id.map_god_view).isShown());
		Dialog blessing = ShadowDialog.getLatestDialog();
		assertTrue(blessing.isShowing());
		AppStart.idle(4500);
		assertFalse(blessing.isShowing());

		Ui.click(find(R.id.map_god_view));
		assertTrue(Ui.shows(GodViewEvent.class));
		assertEquals(4, ((Gallery) Ui.find(R.id.god_gridview)).getSelectedItemPosition());
		back();
		assertEquals(Ui.map(), Ui.top());

		open(1000);
		assertFalse(Ui.find(R.id.god_gridview).isShown());
		assertNotEquals(4, GodViewEvent.mPosition);
		back();
		assertEquals(Ui.map(), Ui.top());
	}
}
