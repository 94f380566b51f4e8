/*
 * Runs a screen made of a top bar and a center list that are both filled for one option type.
 * registerListener looks up both views in the parent view and attaches a back-button listener and
 * a list item listener. setViewData then passes the option type and data to each view, so it must
 * run after registerListener has set the two fields. The title bar's back button and the hardware
 * back key both end in goBack.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;

import java.util.HashMap;

/**
 * 通用图标
 */
public class OptionIconExplainEvent extends ViewEventAbs {
	private OptionTopView optionTopView;
	private OptionCenterView optionCenterView;
	
	public OptionIconExplainEvent(ModType tag, ViewPara viewPara,
			IActivityProxy iActivtyProxy) {
		super(tag, viewPara, iActivtyProxy);
	}
	
	@Override
	public void registerListener(Dialog view) {
	}

	@Override
	public void registerListener(View view) {
		this.parentView = view;
		// The casts require the layout's option_top_layout and option_center_layout to be an
		// OptionTopView and an OptionCenterView; any other type throws ClassCastException here.
		optionTopView = (OptionTopView) view.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionCenterView = (OptionCenterView) view.findViewById(R.id.option_center_layout);
		optionCenterView.addOnitemClickListener(onItemClickListener);
	}

	public void setViewData(OPTION_VIEW_TYPE optionType,Object data){
		// The same option type goes to both views, with false for the top view and true for the
		// center view.
		optionTopView.setTopView(optionType,false);
		optionCenterView.setViewData(optionType,data,true);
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

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public boolean keyBack() {
		// The hardware back key takes the same route as the top bar's back button, which calls
		// back() and then goBack.
		goBack();
		return true;
	}
	
	/**
	 * These listener fields are built when the object is constructed, so they already exist when
	 * registerListener attaches them.
	 */
	View.OnClickListener BtnBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			ListView list = (ListView)arg0;
			ViewPara viewPara = new ViewPara();
			
			Object object = list.getItemAtPosition(position);
			String optionType = (String)((HashMap<String, Object>)object).get("option_name");
		}
		
	};
	
	public void back(){
		goBack();
	}
}
