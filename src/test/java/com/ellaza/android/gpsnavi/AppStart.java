package com.ellaza.android.gpsnavi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.android.stubserver.StubServer;
import com.ellaza.android.trybuynavi.map.view.AhdGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start on its host. Robolectric builds the launcher activity with the launcher's intent
 * and the main looper runs until the map view has loaded; the first-run guide and the disclaimer are passed as a user
 * does (taps through the guide, "同意", "以后再说" to the update offer). Then the texts on screen are printed and a picture is
 * saved to target/map-screen.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

	/** Starts the server stand-in and the app; returns the activity showing the map screen. */
	public static MapViewActivity start() {
		StubServer.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, launcher).setup().get();
		for (int i = 0; i < 200 && !MapViewActivity.isMapInitialized; i++) {
			idle(100);
		}
		idle(1000);
		View guide = find(activity.getWindow().getDecorView(), AhdGuideView.class);
		for (int i = 0; guide != null && guide.isShown() && i <= AhdGuideView.guideSize; i++) {
			long t = SystemClock.uptimeMillis();
			guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
			idle(500);
		}
		View agree = activity.findViewById(R.id.btn_ok_dis);
		if (agree != null && agree.isShown()) {
			agree.performClick();
		}
		// the start-up update check offers the update server's newer version: "以后再说"
		View later = null;
		for (int i = 0; i < 100 && later == null; i++) {
			idle(100);
			SystemClock.sleep(20);
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (later == null && dialog.isShowing()) {
					later = findText(dialog.getWindow().getDecorView(), "以后再说");
				}
			}
		}
		if (later != null) {
			later.performClick();
		}
		idle(1000);
		return activity;
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	public static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void run() throws Exception {
		MapViewActivity activity = start();
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/map-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture of the map screen: " + png.getAbsolutePath());
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
