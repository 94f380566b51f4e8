/*
 * Banner on the map saying the map data can be updated, with buttons to start the update or
 * dismiss it. Each constructor inflates the layout, attaches click handlers and then decides
 * visibility: hidden when the saved never-show preference is true or no update is pending, shown
 * otherwise. The yes button hides the banner and, through the MapViewEvent given to
 * setMapViewEvent, sends action 1001 to DataAction while pushing history.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

/**
 * 地图数据是否过期显示
 */
public class MapDataStateView extends LinearLayout {
	private View mParentLayout;
	private MapViewEvent mMapViewEvent;
	private CheckBox mNextDisplay;
	
	/**
	 * Preference key; true means the banner should not be shown again.
	 */
	private static final String mDisplayView = "mapdatastateview_state"; 
	
	public MapDataStateView(Context context) {
		super(context);
		// initView must run before initListener, which looks up the buttons inside the inflated
		// layout.
		initView();
		initListener();
		initState();
	}
	
	public MapDataStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initListener();
		initState();
	}
	
	private void checkSaveState(){
		// Stores the checkbox state under the key initState reads, so a checked box keeps the
		// banner hidden on later construction.
		if(mNextDisplay.isChecked()){
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
			preferences.edit().putBoolean(mDisplayView, true).commit();
		}else{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
			preferences.edit().putBoolean(mDisplayView, false).commit();
		}
	}
	
	private void initState(){
		// A missing key reads as false, so the banner shows whenever an update is pending.
		boolean isNeverShow = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(mDisplayView, false);
		if(isNeverShow){
			setVisibility(View.GONE);
		}else if(DataManager.isUpdateData()){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
		}
	}

	private void initView() {
		mParentLayout = LayoutInflater.from(getContext()).inflate(R.layout.map_data_state, null);
		addView(mParentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void setMapViewEvent(MapViewEvent mapViewEvent) {
		mMapViewEvent = mapViewEvent;
	}
	
	private void initListener() {
		mParentLayout.findViewById(R.id.btn_update_data_yes).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						setVisibility(View.GONE);
						ViewPara vp = new ViewPara();
						vp.actionType = 1001;
						// mMapViewEvent must be set before this click, since the handler calls it
						// directly.
						mMapViewEvent.sendActionAndPushHistory(vp, DataAction.class);
					}
				});
		mParentLayout.findViewById(R.id.btn_update_data_no).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						setVisibility(View.GONE);
					}
				});
	}
}
