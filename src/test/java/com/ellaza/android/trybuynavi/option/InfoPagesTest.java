/*
 * Walks the software tab's info pages in a fixed order. Two help pages are each checked for a
 * known phrase. The version page is checked for its text, and its contact link must start a mailto
 * intent. Finally the new-features guide is swiped through until it closes. After each back press
 * the test idles or waits before the next click, so the screen it clicks on is the one expected.
 */
package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.view.AhdGuideView;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: help (icon explanations, voice commands), version and contacts, the new-features guide swiped through. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	@Test
	public void helpVersionAndNewFeaturesShow() {
		MapViewActivity activity = AppStart.start();
		options(activity, "软件");
		clickText(screen(), "帮助信息");
		clickText(screen(), "图标说明");
		assertTrue(shown(screen()).contains("起点标识"));
		activity.onBackPressed();
		AppStart.idle(500);
		clickText(screen(), "语音指令");
		assertTrue(shown(screen()).contains("回家 / 去公司"));
		activity.onBackPressed();
		AppStart.idle(500);
		// A third back leaves help and returns to the main tab screen, which is awaited.
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() instanceof OptionMainTabViewEvent, 3000));

		clickText(screen(), "版本信息");
		assertTrue(shown(screen()).contains("navigation engine stand-in 1.0"));
		clickText(screen(), "support@navi.example");
		// The started activity is read from the shadow, so no mail app is needed.
		assertEquals("mailto:support@navi.example", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.onBackPressed();
		AppStart.idle(500);

		clickText(screen(), "新版特性");
		ViewFlipper pages = (ViewFlipper) screen().findViewById(R.id.ahd_flipper);
		// The guide has guideSize + 1 pages. For example, with guideSize 3 the swipes show
		// children 1, 2 and 3, and the swipe after the loop closes the guide.
		for (int i = 0; i < AhdGuideView.guideSize; i++) {
			swipeLeft(pages);
			assertEquals(i + 1, pages.getDisplayedChild());
		}
		swipeLeft(pages);
		assertTrue(waitUntil(() -> top() instanceof OptionMainTabViewEvent, 3000));
	}

	/**
	 * A leftward drag of 200 pixels: down at x 300, up at x 100 on the same row, both at time 0.
	 * The half-second idle lets the flipper change before its displayed child is read.
	 */
	private static void swipeLeft(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
		AppStart.idle(500);
	}
}
