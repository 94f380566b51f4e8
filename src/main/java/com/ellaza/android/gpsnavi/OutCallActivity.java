package com.ellaza.android.gpsnavi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

/**
 * Target of the launcher shortcuts made in the options screens (action
 * com.ellaza.android.trybuynavi.navishortcut, extras "name" and "flag": 1 an often-used address
 * named so, 2 a saved shortcut place). It looks the place up and hands the call to the map
 * screen as an external call that navigates there from my position once located (method 2005,
 * see MapViewHandle.outCall).
 */
public class OutCallActivity extends Activity {

	private static final int FLAG_OFTEN_ADDRESS = 1;
	private static final int METHOD_NAVI_AFTER_FIX = 2005;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String name = in.getStringExtra("name");
		int flag = in.getIntExtra("flag", -1);
		// Often-used addresses are stored with poiflag 3 and found by their slot name, shortcut
		// places with poiflag 5 and found by their POI name.
		POIObject poi = name == null ? null : FavoriteProviderUtil.getOffenAddress(this, name,
				flag == FLAG_OFTEN_ADDRESS ? 3 : 5, -1);
		if (poi == null) {
			Toast.makeText(this, R.string.navi_shortcut_fail, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		String poiName = poi.getName() == null ? name : poi.getName();
		Intent call = new Intent(this, MapViewActivity.class);
		call.setAction(in.getAction());
		call.putExtra("method", METHOD_NAVI_AFTER_FIX);
		call.putExtra("pois", poiName.replace(',', ' ').replace(';', ' ') + ","
				+ (poi.getLat() / 100000.0) + "," + (poi.getLon() / 100000.0));
		startActivity(call);
		finish();
	}
}
