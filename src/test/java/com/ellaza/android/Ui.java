package com.ellaza.android;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * What the tests do on the running app, as a user or the app's own code would.
 */
public final class Ui {

	/** The search data the server stand-in serves inside the base data. */
	public static final File SEARCH_DATA = new File(
			"stubs/server-files/datamobile.navi.example/data/base/resource/search");

	private Ui() {
	}

	public static MapViewEvent map() {
		return NaviManager.getNaviManager().getMapViewEvent();
	}

	/** The screen shown: the active sub view event, or the map. */
	public static IViewEvent top() {
		return map().getTopViewEvent();
	}

	public static void click(View v) {
		v.performClick();
		AppStart.idle(500);
	}

	/** Runs the main looper until the condition holds; other threads get time in between. */
	public static boolean waitUntil(BooleanSupplier condition, long ms) {
		for (long t = 0; t < ms; t += 100) {
			AppStart.idle(100);
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** Puts the search data where the base data download unpacks it. */
	public static void installSearchData() throws IOException {
		File dir = new File(SdcardExtendUtil.getSdcardMapbarPath(), "search");
		dir.mkdirs();
		for (File f : SEARCH_DATA.listFiles()) {
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static int historySize() {
		return ViewEventAbs.getHistorySize();
	}
	/** The screen shown: the root view of the top view event. */
	public static View screen() {
		return ((ViewEventAbs) top()).getParentView();
	}

	/** The texts shown under v (visible views only), one a line. */
	public static String shown(View v) {
		StringBuilder sb = new StringBuilder();
		collectShown(v, sb);
		return sb.toString();
	}

	private static void collectShown(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectShown(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The shown TextView under v whose text is text, or null. */
	public static TextView findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Taps the shown text under root as a user does: the nearest clickable view holding it, or
	 * the list row holding it.
	 */
	public static void clickText(View root, String text) {
		View v = findText(root, text);
		if (v == null) {
			throw new AssertionError("not shown: " + text + " in\n" + shown(root));
		}
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				click(v);
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				AppStart.idle(500);
				return;
			}
		}
		throw new AssertionError("nothing to tap at " + text);
	}

	/** The root view of the dialog shown last, or null when none is showing. */
	public static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	/** A GPS fix at lat/lon (degrees), as the device's location service reports it. */
	public static void gpsFix(double lat, double lon) {
		gpsFix(lat, lon, -1);
	}

	/** The same, moving at speed metres a second (below 0: no speed told). */
	public static void gpsFix(double lat, double lon, float speed) {
		android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		if (speed >= 0) {
			l.setSpeed(speed);
		}
		org.robolectric.Shadows.shadowOf(lm).simulateLocation(l);
		AppStart.idle(200);
	}

	/**
	 * The value of a field a stand-in keeps (the state the app set on an engine that has no
	 * getter for it); owner is the object, or the class for a static field.
	 */
	public static Object state(Object owner, String field) {
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		for (; c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return f.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + field);
	}

	/**
	 * The phone's storage mounted, with 2 GB free, as on a device (Robolectric's host starts with
	 * none); call before AppStart.start().
	 */
	public static void mountStorage() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
				1 << 20, 1 << 19, 1 << 19);
	}

	/** A place as the app keeps it (coordinates in 1/100000 degree); the name is also its saved name. */
	public static com.ellaza.android.trybuynavi.pojo.POIObject poi(String name, int lon, int lat) {
		com.ellaza.android.trybuynavi.pojo.POIObject poi = new com.ellaza.android.trybuynavi.pojo.POIObject();
		poi.setName(name);
		poi.setOftenAddressName(name);
		poi.setLon(lon);
		poi.setLat(lat);
		return poi;
	}

	/** Opens the options screen from the map's "more" button, on the tab named so. */
	public static void options(android.app.Activity activity, String tab) {
		click(activity.findViewById(com.ellaza.android.gpsnavi.R.id.btn_fifth));
		clickText(screen(), tab);
	}

	/** A finger tap on v at (x, y) in its own pixels; the looper then runs past the double-tap wait. */
	public static void tap(View v, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		AppStart.idle(600);
	}

	/**
	 * Picks a point on the map while it asks for one: taps the map dx, dy pixels off its centre
	 * (the map then centres the mark), then the mark's callout to confirm.
	 */
	public static void pickOnMap(View mapView, float dx, float dy) {
		float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
		float dp = mapView.getResources().getDisplayMetrics().density;
		tap(mapView, x + dx, y + dy);
		tap(mapView, x, y - 30 * dp);
	}

	/** The device's speech recognizer hears text (best first of the alternatives). */
	public static void hear(String... texts) {
		android.speech.SpeechRecognizer sr = org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		android.os.Bundle b = new android.os.Bundle();
		b.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION,
				new java.util.ArrayList<String>(java.util.Arrays.asList(texts)));
		org.robolectric.Shadows.shadowOf(sr).triggerOnResults(b);
		AppStart.idle(100);
	}

	/** The device's network: connected (a mobile link) or none. */
	public static void network(boolean up) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(up ? org.robolectric.shadows.ShadowNetworkInfo
				.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE,
						0, true, android.net.NetworkInfo.State.CONNECTED) : null);
	}

	/** The text of the last toast shown. */
	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
	}

	/** A GPS fix at lat/lon (degrees), then the map's my-position button: the map is centred there. */
	public static void atMyPosition(android.app.Activity activity, double lat, double lon) {
		gpsFix(lat, lon);
		click(activity.findViewById(com.ellaza.android.gpsnavi.R.id.imbtn_mycar));
	}

	/** Waits until the screen shown is a type one (MapViewEvent: the map); true when it is. */
	public static boolean shows(Class<?> type) {
		return waitUntil(() -> type.isInstance(top()), 3000);
	}

	/** The view with id on the screen shown. */
	public static View find(int id) {
		return screen().findViewById(id);
	}

	/** Types text into the field with id on the screen shown. */
	public static void type(int id, String text) {
		((TextView) find(id)).setText(text);
	}
}
