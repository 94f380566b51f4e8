/*
 * A top map toolbar with a search button and a voice button, each pushing its action with a
 * ViewPara through the ViewEventAbs that must be set first. It listens to NaviManager view events,
 * hiding itself for most of them. For events 5 and 6 it is shown only when no route exists. On
 * event 19, the voice button's right margin is recomputed for the current orientation from sibling
 * views in its parent.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.trybuynavi.autovoice.action.AutoVoiceAction;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.android.trybuynavi.util.Utility;

public class MapTopToolsBar extends LinearLayout implements android.view.View.OnClickListener,
NaviViewEvents, NaviManager.NaviDataChange{
	
	
	private Context mContext;
	
    private View topToolsSearch;
    private ImageButton topToolsVoice;
	private View map_topToolsbar;
	private ViewEventAbs mViewEvent;
	 
	public MapTopToolsBar(Context context) {
		super(context);
	} 

	public MapTopToolsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		mContext=context;
		map_topToolsbar=LayoutInflater.from(mContext).inflate(R.layout.map_top_toolsbar, null);
		topToolsSearch=(View) map_topToolsbar.findViewById(R.id.imbtn_topsearch);
		topToolsSearch.setOnClickListener(this);
		topToolsVoice=(ImageButton) map_topToolsbar.findViewById(R.id.imbtn_voice);
		topToolsVoice.setOnClickListener(this);
		NaviManager.getNaviManager().addNaviViewControllers(this);
		this.addView(map_topToolsbar);
	}
	
	public void setViewEvent(ViewEventAbs mViewEvent){
		this.mViewEvent=mViewEvent;
	}
	
	/**
	 * Pushes SearchAction with actionType 10001 onto the history. The analytics event is logged
	 * only when no route exists.
	 */
	private void startSearch() {
		ViewPara para = new ViewPara();
		((NaviApplication)this.mContext.getApplicationContext()).getCenterPoi();
		para.actionType = 10001;
		mViewEvent.sendActionAndPushHistory(para,  SearchAction.class);
		
		if (!NaviManager.getNaviManager().getNaviController().isRouteExist()) {
			MapNaviAnalysis.onEvent(mContext, "search_top_event", "点击顶部搜索");
		}
	}
	
	private void startAutoVoice(){
		ViewPara ap = new ViewPara();
		ap.actionType = 1;
		mViewEvent.sendActionAndPushHistory(ap,AutoVoiceAction.class);
	} 

	/**
	 * Assumes the voice button sits in a RelativeLayout, since its params are cast to that type.
	 */
	private void setRelativeToolsLength(int relativeRightLength){
		RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) topToolsVoice.getLayoutParams();
		viewParams.rightMargin=relativeRightLength;
		topToolsVoice.setLayoutParams(viewParams);
	}
	
	/**
	 * Portrait uses style 2 and landscape uses style 1, the same choice made for event 19.
	 */
	public void setNormalToolsLength(){
		Configuration configuration= mContext.getResources().getConfiguration();
		if(configuration.orientation==Configuration.ORIENTATION_PORTRAIT){  
			switchViewStype(2);
		}else{
			switchViewStype(1);
		}
	}
	
	 
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imbtn_topsearch:
			startSearch();
			break;
		case R.id.imbtn_voice:
			startAutoVoice();
			break;
		}
		
		
	}

	@Override
	public void onNaviDataChange(NaviData naviData) {

	}

	@Override
	public void onNaviViewChangeEvent(int newEvent, Object eventParames) {
		switch (newEvent) {
		case 1:
			setVisibility(View.GONE);
			break;
		case 4:
			setVisibility(View.GONE);
			break;
		case 5:
			// Events 5 and 6 show the bar only in browsing mode, when no route exists.
			if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				setVisibility(View.GONE);
			}else {
				setVisibility(View.VISIBLE);
			}
			break;
		case 6:
			if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				setVisibility(View.GONE);
			}else {
				setVisibility(View.VISIBLE);
			}
			break;
		case 7:
			setVisibility(View.GONE);
			break;
		case 14:
			setVisibility(View.GONE);
			break;
		case 15:
			setVisibility(View.GONE);
			break;
		case 19:
			Configuration configuration= mContext.getResources().getConfiguration();
			if(configuration.orientation==Configuration.ORIENTATION_PORTRAIT){  
				switchViewStype(2);
			}else{
				switchViewStype(1);
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Looks up the tools bar and bottom button group in the parent and measures both with
	 * unspecified specs. Landscape (1) reserves the smaller side of the button group plus the
	 * tools bar width plus 10dp. Portrait (2) reserves only the tools bar width plus 10dp. For
	 * example, a 120px tools bar, a 600x90 button group and 10dp = 20px give 230px in landscape
	 * and 140px in portrait. The parent must hold both ids.
	 */
	private void switchViewStype(int orType){
		ViewGroup bar_group=(ViewGroup) getParent();
		View toolsBar=bar_group.findViewById(R.id.fl_toolsbar);
		toolsBar.measure(0,0);
		int width=toolsBar.getMeasuredWidth();
		
		View bottombar=bar_group.findViewById(R.id.bottombar_btn_group);
		bottombar.measure(0,0);
		int big_width=bottombar.getMeasuredWidth();
		int big_height=bottombar.getMeasuredHeight();
		int diff=Math.min(big_width, big_height);
		
		switch (orType) {  
        case 1:  
        	int length1=diff+width+Utility.dipTopx(mContext,10.0F);
        	setRelativeToolsLength(length1);
            break;
        case 2:
        	 int length2=Utility.dipTopx(mContext,10.0F)+width;
        	setRelativeToolsLength(length2);
            break;
		}
	}
 

}
