/*
 * Two phases share one activity: the driving-recorder settings reached through the options menu,
 * then the recorder opened from the map's tool bar. The fake surface holder does not call its
 * callbacks on its own, so surfaceCreated is called on each one before recording is checked. The
 * MediaRecorder is read from the top screen's field named recorder to see where it writes. Storage
 * is mounted first so the sdcard folders in DrivingRecorderUtil are usable.
 */
package com.ellaza.android.trybuynavi.tachograph;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.tachograph.view.DrivingRecorderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

/**
 * Jobs: the driving-recorder settings show its folders and turn on auto recording; the recorder,
 * opened from the map's tools, then records at once into its video folder; stopped, it takes a
 * photo into its picture folder; back gives the map its size again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

	@Test
	public void recorderRecordsAndTakesPhotosIntoItsFolders() {
		mountStorage();
		MapViewActivity activity = AppStart.start();
		options(activity, "设置");
		clickText(screen(), "行车记录仪");
		assertTrue(shown(screen()).contains("照片：" + DrivingRecorderUtil.sdcard_picPath));
		// Turning auto recording on here makes the recorder start at once when it is opened later.
		click(screen().findViewById(R.id.system_setting_btn_autorecording));
		activity.onBackPressed();
		// Two backs leave the recorder settings and then the settings, with a pause between them,
		// before the map must be on top.
		AppStart.idle(500);
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() == map(), 3000));

		click(activity.findViewById(R.id.imbtn_expand));
		click(activity.findViewById(R.id.toolsbar_drivingrecorder));
		SurfaceView surface = (SurfaceView) screen().findViewById(R.id.surface_camera);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Every callback registered on the holder is called, so the recorder screen's own callback
		// gets the surface.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		// The stop button being shown means recording is already running.
		assertTrue(shown(screen()).contains("停止录像"));
		MediaRecorder recorder = (MediaRecorder) state(top(), "recorder");
		assertTrue(shadowOf(recorder).getOutputPath().startsWith(DrivingRecorderUtil.sdcard_videoPath));
		clickText(screen(), "停止录像");
		clickText(screen(), "拍照");
		// A photo is taken only after stopping; expecting exactly one file assumes the picture
		// folder starts empty.
		assertEquals(1, new File(DrivingRecorderUtil.sdcard_picPath).list().length);

		clickText(screen(), "返回");
		assertTrue(waitUntil(() -> top() == map(), 3000));
		// Back must give the map view its full width again, with MATCH_PARENT as its layout width.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, NaviManager.getNaviManager().mNaviMapView.getLayoutParams().width);
	}
}
