package com.ellaza.android.gpsnavi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host: Robolectric builds the launcher activity, the main looper runs
 * until the map screen is shown, then the screen's texts are printed and its picture is saved to
 * target/map-screen.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

	/** Starts the app and returns its activity once the map view has loaded. */
	public static MapViewActivity start() throws Exception {
		StubServer.start();
		MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		for (int i = 0; i < 200 && !MapViewActivity.isMapInitialized; i++) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		return activity;
	}

	@Test
	public void run() throws Exception {
		MapViewActivity activity = start();
		View guide = find(activity.getWindow().getDecorView(), com.ellaza.android.trybuynavi.map.view.AhdGuideView.class);
		for (int i = 0; i < 4 && guide != null && guide.getVisibility() == View.VISIBLE; i++) {
			long t = android.os.SystemClock.uptimeMillis();
			guide.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 100, 0));
			guide.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 100, 100, 0));
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		}
		View ok = activity.findViewById(R.id.btn_ok_dis);
		if (ok != null && ok.isShown()) ok.performClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/map-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("map initialized: " + MapViewActivity.isMapInitialized + "; picture: " + png.getAbsolutePath());
	}

	private static View find(View v, Class<?> c) {
		if (c.isInstance(v)) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View r = find(((ViewGroup) v).getChildAt(i), c); if (r != null) return r; }
		return null;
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
