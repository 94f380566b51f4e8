/*
 * Runs the help menu screen: a top bar with a back button and a center list whose rows open help
 * pages. A tapped row's "option_name" text is matched against three localized strings to pick
 * action type 80, 81 or 82, which is sent while pushing navigation history. Visits are reported to
 * MapbarExternal statistics, with onResume in refreshView and onPause on each way out.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;

import java.util.HashMap;

public class OptionHelpInfoEvent extends ViewEventAbs {
	//***********************成员变量声明区开始****************************************
	private OptionTopView optionTopView;
	private OptionCenterView optionCenterView;
	//***********************成员变量声明区 结束****************************************
	public OptionHelpInfoEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	
	//各个事件监听器分割区
	View.OnClickListener BtnBackListener = new View.OnClickListener(){
		public void onClick(View v) {
			// onPause is recorded before leaving so the statistics visit opened by onResume in
			// refreshView is closed on every exit path.
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.HelpInfoActivity");
			back();
		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			
			// Rows are HashMaps keyed "option_name"; a name matching none of the three strings
			// leaves actionType at ViewPara's default and the action is still sent.
			ListView parent = (ListView)adapterView;
			ViewPara optionPara = new ViewPara();
			@SuppressWarnings("unchecked")
			String option_name = (String) ((HashMap<String, Object>) parent.getItemAtPosition(position)).get("option_name");
			if(option_name.equals(context.getString(R.string.option_icon_explain))) {
				optionPara.actionType = 80;
			}else if(option_name.equals(context.getString(R.string.option_disclaimer))) {
				optionPara.actionType = 81;
			}else if(option_name.equals(context.getString(R.string.option_voice_command))) {
				optionPara.actionType = 82;
			}
			sendActionAndPushHistory(optionPara);
		}
	};
	//初始化布局
	@Override
	public void registerListener(View v) {
		parentView = v;
		optionTopView = (OptionTopView)v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionCenterView = (OptionCenterView)v.findViewById(R.id.option_center_layout);
		optionCenterView.addOnitemClickListener(onItemClickListener);
	}
	@Override
	public void registerListener(Dialog dialog) {
		
	}
	@Override
	public Object storeUIData() {
		return null;
	}
	@Override
	public void ModuleEvent(ActPara actPara) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
    
	/**
	 * Uses the views found in registerListener, so it must be called after that method.
	 */
	public void setViewData(OPTION_VIEW_TYPE optionHelpInfo, Object obj) {
		optionTopView.setTopView(optionHelpInfo, false);
		optionCenterView.setViewData(optionHelpInfo, obj,true);
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}
	@Override
	public void refreshView(int type, Object obj) {
		// Assumes the list's adapter is a BaseAdapter itself, not a header wrapper, and notifies
		// it so the rows redraw.
		MapbarExternal.onResume(context, "com.ellaza.android.gpsnavi.HelpInfoActivity");
		ListView listView=optionCenterView.getListView();
		BaseAdapter listAdpter = (BaseAdapter) listView.getAdapter();
		listAdpter.notifyDataSetChanged();
	

	}
	@Override
	public boolean keyBack() {
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.HelpInfoActivity");
		goBack();
		return true;
	}
	// 返回主页面
	public void back() {
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.HelpInfoActivity");
		goBack();
	}
}
