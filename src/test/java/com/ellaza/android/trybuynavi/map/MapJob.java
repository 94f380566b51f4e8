package com.ellaza.android.trybuynavi.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.Ui;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.maps.MMapView;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.navi.NaviMapView;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Date;

/** What the map part's job tests share: the app and its views, a finger on the map, its marks, a route. */
@RunWith(RobolectricTestRunner.class)
abstract class MapJob {

	static MapViewActivity activity;

	static void start() {
		activity = AppStart.start();
	}

	static View find(int id) {
		return activity.findViewById(id);
	}

	static void click(int id) {
		Ui.click(find(id));
	}

	static String shown(int id) {
		return Ui.shown(find(id));
	}

	static String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	static void back() {
		activity.onBackPressed();
		AppStart.idle(500);
	}

	static NaviMapView map() {
		return NaviManager.getNaviManager().getNaviMapView();
	}

	static NaviController navi() {
		return map().getNaviController();
	}

	static Point center() {
		return map().getController().getMapCenter();
	}

	static float zoom() {
		return map().getController().getZoomLevel();
	}

	static Point world(float x, float y) {
		return map().getController().screen2World(new PointF(x, y));
	}

	static void touch(float x, float y, long ms) {
		long t = SystemClock.uptimeMillis();
		map().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		AppStart.idle(ms);
		map().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		AppStart.idle(500);
	}

	private static Object field(Class<?> c, Object o, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The marks on the map; with an icon, those drawn with it as "[letter]title@lon,lat". */
	static List<Object> marks(int icon) {
		List<Object> marks = new ArrayList<Object>();
		for (Object a : (List<?>) field(MMapView.class, map(), "annotations")) {
			if (icon == 0) {
				marks.add(a);
			} else if ((Integer) field(Annotation.class, a, "iconId") == icon) {
				Object letter = field(Annotation.class, a, "iconText");
				marks.add((letter == null ? "" : letter) + ((Annotation) a).getTitle() + "@"
						+ ((Annotation) a).getPosition().x + "," + ((Annotation) a).getPosition().y);
			}
		}
		return marks;
	}

	/** The mark whose bubble (callout) is shown, or null. */
	static Annotation bubble() {
		for (Object a : marks(0)) {
			if ((Boolean) field(Annotation.class, a, "calloutShown")) {
				return (Annotation) a;
			}
		}
		return null;
	}

	/** Taps the bubble where the map finds area: 2 left button, 3 text, 4 right button. */
	static void tapBubble(int area) throws Exception {
		Method m = MapView.class.getDeclaredMethod("calloutArea", Annotation.class, float.class, float.class,
				float.class);
		m.setAccessible(true);
		Object scale = field(MMapView.class, map(), "textSizeFactor");
		for (int y = 0; y < map().getHeight(); y += 2) {
			for (int x = 0; x < map().getWidth(); x += 2) {
				if ((Integer) m.invoke(map(), bubble(), x, y, scale) == area) {
					touch(x, y, 0);
					return;
				}
			}
		}
		throw new AssertionError("no bubble area " + area);
	}

	static POIObject poi(String name, int lon, int lat) {
		POIObject poi = new POIObject();
		poi.setName(name);
		poi.setLon(lon);
		poi.setLat(lat);
		return poi;
	}

	static POIObject beihai() {
		return poi("北海公园", 11638860, 3992480);
	}

	static POIObject myPosition() {
		return ((NaviApplication) activity.getApplication()).getMyPosPoi();
	}

	static void fix() {
		Ui.gpsFix(39.9087, 116.3974);
	}

	static ViewPara mapEntry(int arg1, int arg2, Object obj) {
		ViewPara vp = new ViewPara();
		vp.setActionType(1073742825);
		vp.arg1 = arg1;
		vp.arg2 = arg2;
		vp.obj = obj;
		return vp;
	}

	/** From a fix at Tiananmen, the screen shown asks for a car route as the route screen does. */
	static void routeTo(POIObject dest, boolean navigate) {
		fix();
		((ViewEventAbs) Ui.top()).sendActionAndPushHistory(
				mapEntry(1002, navigate ? 3001 : 0, new POIObject[] { myPosition(), dest }), MapAction.class);
		if (!Ui.waitUntil(() -> navi().isRouteExist() && navi().getMapOperationType() == (navigate ? 0 : 1), 5000)) {
			throw new AssertionError("no route");
		}
		AppStart.idle(500);
	}

	/** Guide and disclaimer passed on an earlier start, and the trial the app kept ended yesterday. */
	static void trialEnded() {
		NaviApplication app = (NaviApplication) RuntimeEnvironment.getApplication();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("ahd_guideview_flag" + app.getVersion(), true).putBoolean("first_start", false)
				.putString("end_time", day.format(new Date(System.currentTimeMillis() - 86400000L)))
				.putString("current_time", day.format(new Date())).commit();
	}
}
