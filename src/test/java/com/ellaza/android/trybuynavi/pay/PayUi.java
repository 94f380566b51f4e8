package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertTrue;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.view.DataInfoViewEvent;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;
import com.ellaza.android.trybuynavi.pay.action.PayAction;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the purchase tests do on the running app. */
final class PayUi {

	private PayUi() {
	}

	/** The app started on a phone with its storage mounted; the map is shown. */
	static MapViewActivity start() {
		Ui.mountStorage();
		return AppStart.start();
	}

	/** The map's "数据" button: the data manager opens. */
	static void openManager(MapViewActivity activity) {
		Ui.click(activity.findViewById(R.id.btn_fourth));
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataOfflinemapViewEvent, 3000));
	}

	/** Data manager, then the row of the province: its info screen; returns its package. */
	static BaseDataPackage openInfo(MapViewActivity activity, String row) {
		openManager(activity);
		Ui.clickText(Ui.screen().findViewById(R.id.data_offlinemap_mapdownload_listview), row);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof DataInfoViewEvent, 3000));
		return (BaseDataPackage) Ui.state(Ui.top(), "mProvincePackage");
	}

	/** The info screen's buy dialog confirmed: the ViewPara DataInfoViewEvent.showBuyDialog sends. */
	static void buy(Object pack) {
		ViewPara para = new ViewPara();
		para.setActionType(PayAction.ACTION_PAY_VIEW);
		para.setObj(pack);
		((ViewEventAbs) Ui.top()).sendActionAndPushHistory(para, PayAction.class);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof PayAlipayViewEvent, 3000));
	}

	static boolean toast(String text) {
		return Ui.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	/** The requests the server gets for host and path, answered with its own file as before. */
	static List<StubServer.Request> record(String host, String pathAndQuery, String file) {
		List<StubServer.Request> seen = new CopyOnWriteArrayList<StubServer.Request>();
		StubServer.add(host, pathAndQuery, r -> {
			seen.add(r);
			return StubServer.Reply.file(StubServer.file(file));
		});
		return seen;
	}
}
