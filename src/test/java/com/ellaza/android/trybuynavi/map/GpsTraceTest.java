package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.graphics.Point;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.option.view.OptionGpsTraceEvent;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.map.PolylineOverlay;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Job: with "GPS轨迹" on, each fix is recorded; the next start draws the recorded trace on the map. */
public class GpsTraceTest extends MapJob {

	@Test
	public void fixesAreRecordedAndDrawn() throws Exception {
		start();
		Ui.options(activity, "设置");
		Ui.clickText(Ui.screen(), "GPS轨迹");
		Ui.click(Ui.find(R.id.system_setting_btn_trace));
		assertTrue(OptionGpsTraceEvent.isTraceing);
		back();
		back();
		// a fix a second, as the location service gives them
		Ui.gpsFix(39.9087, 116.3974);
		AppStart.idle(1000);
		Ui.gpsFix(39.9105, 116.4000);
		AppStart.idle(1000);
		Ui.gpsFix(39.9139, 116.4103);
		File[] traces = new File(SdcardExtendUtil.getSdcardMapbarPath() + "strgpsdata").listFiles();
		assertEquals(1, traces.length);
		List<String> lines = Files.readAllLines(traces[0].toPath());
		assertEquals(3, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith("39.908700,116.397400,"));

		// the next start draws the trace
		activity.finish();
		start();
		PolylineOverlay line = null;
		for (Object overlay : (List<?>) Ui.state(map(), "overlays")) {
			line = overlay instanceof PolylineOverlay ? (PolylineOverlay) overlay : line;
		}
		assertArrayEquals(new Point[] { new Point(11639740, 3990870), new Point(11640000, 3991050),
				new Point(11641030, 3991390) }, (Point[]) Ui.state(line, "points"));
	}
}
