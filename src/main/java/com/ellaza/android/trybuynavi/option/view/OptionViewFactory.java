/*
 * Maps a ViewPara action type to the layout inflated for that option screen. Only the two-argument
 * createView builds anything; the other two overloads return null for every input. Several codes
 * share one layout, and a code with no case yields null, which is returned to the caller as is.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;

public class OptionViewFactory extends ViewFactoryAbs {
	public OptionViewFactory() {
	}

	@Override
	public View createView(Context context, ViewPara viewPara) {

		LayoutInflater linflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stays null for any actionType without a case below.
		View v = null;
		switch (viewPara.actionType) {
		// Five codes, 1, 2, 3, 8 and 80, all inflate the same main option layout.
		case 1:
		case 2:
		case 3:
		case 8:
		case 80:
			// With no parent, the root's layout_ attributes in XML are not turned into
			// LayoutParams, so the container the view is later added to decides its size.
			v = (View) linflater.inflate(R.layout.option_main, null);
			break;
		case 15:
			v = (View) linflater.inflate(R.layout.option_webview, null);
			break;
		case 9:
			v = (View) linflater.inflate(R.layout.option_version_right, null);
			break;
		case 10:
			v = (View) linflater.inflate(R.layout.new_system_setting, null);
			break;
		case 11:
			v = (View) linflater.inflate(R.layout.option_feedback, null);
			break;
		case 17:
			v = (View) linflater.inflate(R.layout.ahd_guide, null);
			break;
		case 1073741846:
			v = (View) linflater.inflate(R.layout.option_detail, null);
			break;
		// Two adjacent codes share the POI detail layout.
		case 1073741844:
		case 1073741845:
			v = (View) linflater.inflate(R.layout.poi_detail, null);
			break;
		case 13:
			v = (View) linflater.inflate(R.layout.appsuggest_view, null);
			break;
		case 81:
			v = (View) linflater.inflate(R.layout.option_disclaimer, null);
			break;
		case 82:
			v = (View) linflater.inflate(R.layout.option_disclaimer_voice_commands, null);
			break;
			
		case 99:
			v = (View) linflater.inflate(R.layout.option_gps_trace, null);
			break;
		case 1024:
			v = (View) linflater.inflate(R.layout.option_sdcard_layout, null);
			break;
		case 1025:
			v = (View) linflater.inflate(R.layout.option_sdcard_result_layout, null);
			break;
		case 8125:
			v = (View) linflater.inflate(R.layout.option_qihoo_setting, null);
			break;
		case 1901:
			v = (View) linflater.inflate(R.layout.option_edrive_list_layout, null);
			break;
		case 98:
			v = (View) linflater.inflate(R.layout.option_drivingrecorder_setting, null);
			break;
		case 1073741915:
			v = (View) linflater.inflate(R.layout.option_main_tab, null);
			break;
		}
		
		return v;
	}

	/**
	 * Always returns null; viewParaData is not read.
	 */
	@Override
	public View createView(Context context, ViewPara viewPara,
			Object viewParaData) {
		return null;
	}
	
	@Override
	public View createView(Context context, ViewGroup viewGroup,
			ViewPara viewPara) {
		return null;
	}
}
