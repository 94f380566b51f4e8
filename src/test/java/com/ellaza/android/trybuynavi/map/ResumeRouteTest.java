package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.Configs;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Job: a launcher start, with the data on the phone, the trial over and the route of a navigation
 * left an hour ago, offers to go on once the trial prompt is passed; going on drives that route
 * again.
 */
public class ResumeRouteTest extends MapJob {

	/** The base data and Beijing's map on the phone, as the data manager downloads them. */
	private static void dataOnThePhone() throws Exception {
		Ui.mountStorage();
		StubServer.start();
		File data = new File(SdcardExtendUtil.getSdcardMapbarPath());
		new File(data, "cn").mkdirs();
		for (String f : new String[] { "cn/china.map", "cn/base.dat", "cn/beijing.map" }) {
			Files.copy(StubServer.file("datamobile.navi.example/data/" + f).toPath(), new File(data, f).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		try (InputStream in = new URL("http://datamobile.navi.example/data/base/resource.zip").openStream()) {
			Files.copy(in, new File(data, "resource.zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Test
	public void keptRouteIsOfferedAtTheNextStart() throws Exception {
		dataOnThePhone();
		trialEnded();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong(Configs.IF_SHOW_CONTINUE_TIME, System.currentTimeMillis() - 3600000).commit();
		Files.write(new File(Configs.MAPBAR_DATA_PATH, "navi_route_offline.txt").toPath(),
				"O\t11639740\t3990870\t我的位置\t北京市\nD\t11638860\t3992480\t北海公园\t北京市\n"
						.getBytes(StandardCharsets.UTF_8));
		start();
		assertTrue(Ui.waitUntil(find(R.id.try_buy_prompt)::isShown, 5000));
		Ui.clickText(find(R.id.try_buy_prompt), "继续试用");
		assertTrue(Ui.shown(Ui.dialog()).contains("上次导航尚未结束，是否继续导航？"));
		Ui.clickText(Ui.dialog(), "确定");
		assertTrue(Ui.waitUntil(() -> navi().isRouteExist(), 5000));
		assertEquals("北海公园", navi().getRouteInfo().getRoutePoisInfo().getEndPoi().getName());
	}
}
