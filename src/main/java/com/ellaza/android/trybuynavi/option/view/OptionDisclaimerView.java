/*
 * A custom layout holding the disclaimer and service-detail panels plus a checkbox whose state is
 * kept in default shared preferences. It inflates its content once in inintView and toggles which
 * panel is visible on request. The owning event class attaches click listeners and calls
 * setCheckBoxValue to store the checkbox.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

public class OptionDisclaimerView extends LinearLayout{
	/**
	 * The stored value is the inverse of the checkbox: true means the box is unchecked.
	 */
	public static final String PRE_KEY_NO_DISCLAIMER = "pre_no_disclaimer";

	private SharedPreferences mPreferences;

	private CheckBox cbx_no_alert;
	private View disclaimerView;
	private View map_disclaimer_detail_lay;
	private View map_service_detail_lay;
	private TextView tv_goto_service_view;
	private TextView btn_close_dis;
	private View tv_goto_service_dis;
	private Context mContext;
	
	public OptionDisclaimerView(Context context) {
		super(context);
		inintView(context);
	}

	public OptionDisclaimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inintView(context);
	}
	
	private void inintView(Context context){
		mContext = context;
		// The content is inflated with no parent and attached through addView at the end of
		// inintView.
		disclaimerView = LayoutInflater.from(mContext).inflate(R.layout.option_disclaimer_content, null);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		cbx_no_alert = (CheckBox) disclaimerView.findViewById(R.id.cbx_start_alert);
		// An absent key defaults to true, so on first use the box starts unchecked; a stored false
		// shows it checked.
		boolean isNeverShow = mPreferences.getBoolean(PRE_KEY_NO_DISCLAIMER,true);
		if(isNeverShow){
			cbx_no_alert.setChecked(false);
		}
		else{
			cbx_no_alert.setChecked(true);
		}
		tv_goto_service_dis = disclaimerView.findViewById(R.id.tv_goto_service_dis);
		tv_goto_service_view = (TextView) disclaimerView.findViewById(R.id.tv_goto_service_view);
		map_disclaimer_detail_lay = disclaimerView.findViewById(R.id.option_dis_lay);
		map_service_detail_lay = disclaimerView.findViewById(R.id.map_service_detail_lay);
		btn_close_dis = (TextView)disclaimerView.findViewById(R.id.btn_close_dis);
		addView(disclaimerView);
	}
	
	public void addGoToServiceListener(View.OnClickListener listener){
		tv_goto_service_view.setOnClickListener(listener);
	}

	public void addGoToDisclaimerListener(View.OnClickListener listener){
		btn_close_dis.setOnClickListener(listener);
	}
	/**
	 * Writes the inverse of the checkbox and commits synchronously, so a later inintView reads
	 * back the same box state. For example, checked stores false, and on reload false gives
	 * checked.
	 */
	public void setCheckBoxValue(){
		if(cbx_no_alert.isChecked()){
			mPreferences.edit().putBoolean(PRE_KEY_NO_DISCLAIMER, false).commit();
		}
		else{
			mPreferences.edit().putBoolean(PRE_KEY_NO_DISCLAIMER, true).commit();
		}
	}

	/**
	 * The two methods are complementary: after either call exactly one of the two panels is
	 * visible.
	 */
	public void goToServiceDetail(){
		map_disclaimer_detail_lay.setVisibility(GONE);
		map_service_detail_lay.setVisibility(VISIBLE);
	}

	public void goToDisclaimerDetail(){
		map_disclaimer_detail_lay.setVisibility(VISIBLE);
		map_service_detail_lay.setVisibility(GONE);
	}

}
