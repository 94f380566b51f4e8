/*
 * Loads the country and city tree once and keeps it in a static field. The JSON text comes from
 * default shared preferences under key allcity_9. On first use it comes instead from the bundled
 * city/updatecity.json, which is then saved under that key. Gson parses the text into ConutryItem,
 * and init is called on the result.
 */
package com.ellaza.android.trybuynavi.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.trybuynavi.util.Utils;

public class AreaManager {
	private static ConutryItem mConutryItem;

	public static ConutryItem getConutryItem(Context context) {
		Log.d("PARA", "BEGIN READ CITYS");
		// If parsing yields null the field stays null, so the next call tries again.
		if (null == mConutryItem) {
			initConutryItem(context);
		}
		Log.d("PARA", "END READ CITYS");
		return mConutryItem;
	}

	private static void initConutryItem(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String cityStr = sp.getString("allcity_9", "");
		if (StringUtil.isNull(cityStr)) {
			// nothing cached yet: read the bundled city list and cache it
			cityStr = Utils.getDataFromLoacl(context,
					"city/updatecity.json");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("allcity_9", cityStr);
			// commit writes synchronously, so the cached text is stored before parsing.
			editor.commit();
		}
		Gson g = new Gson();
		mConutryItem = g.fromJson(cityStr, ConutryItem.class);
		if (null != mConutryItem)
			mConutryItem.init();
	}
}
