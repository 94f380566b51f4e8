package com.ellaza.android.trybuynavi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.ellaza.android.framework.Global;
import com.ellaza.android.search.poi.InfoTypeObject;

import java.util.List;

/**
 * Screen sizes and units and the nearby categories.
 */
public class Utility {

	public static int dipTopx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A darkened copy of bm, to be shown behind a panel.
	 */
	public static Bitmap getBitmapBg(Bitmap bm) {
		Bitmap bg = bm.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(bg).drawColor(Color.argb(0x99, 0, 0, 0));
		return bg;
	}

	/**
	 * {width, height} of the screen in pixels.
	 */
	public static int[] getScreenWH(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** The data module hands over the province entries of R.array.city_list; nothing reads them. */
	public static void initProviceInfo(String[] provinces) {
	}

	/**
	 * The nearby category list loaded by the nearby module at start ("grid_data"), or null.
	 */
	@SuppressWarnings("unchecked")
	public static List<InfoTypeObject> getNearbyTypeInfo() {
		return (List<InfoTypeObject>) Global.getData("grid_data");
	}

	public static String formatKM(int meters) {
		return Utils.formatKM(meters);
	}
}
