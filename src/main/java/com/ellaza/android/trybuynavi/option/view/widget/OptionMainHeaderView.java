/*
 * Header bar of the option screen with five text buttons (setting, data, soft, web, Qh) that
 * forwards taps to one OnActionListener and marks which tab is current. The constructors only
 * store the context. initView must run to inflate option_main_header into this layout and wire the
 * buttons, and it must come before any setXxxView call, which otherwise finds null fields. Each
 * setXxxView method marks one tab by disabling its button and enabling the other four.
 */
package com.ellaza.android.trybuynavi.option.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

public class OptionMainHeaderView extends LinearLayout {

	/** 数据 */
	private TextView mDataTxt;
	/** 软件 */
	private TextView mSoftTxt;
	/** 网站 */
	private TextView mWebTxt;
	private TextView mQhTxt;
	/**
	 * Receiver of header taps; while it is null, taps are ignored.
	 */
	private OnActionListener mOnActionListener;
	
	/** 设置 */
	private TextView mSettingTxt;

	private View headerView;
	
	/**
	 * Kept from the constructor because inflation waits until initView.
	 */
	Context mContext = null;
	
	/**
	 * 头部各按钮的点击回调
	 */
	public interface OnActionListener {
		public void clickFirstView();
		public void clickSecondView();
		public void clickThirdView();
		/**
		 * Fourth is raised by the web button and fifth by the Qh button, as mapped in
		 * clickListener.
		 */
		public void clickFourthView();
		public void clickFivethView();
	}
	
	public OptionMainHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public OptionMainHeaderView(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Inflates with this view as root and attaches, so inflate returns this view itself and
	 * headerView is this layout. A second call would attach another copy of the layout.
	 */
	public void initView(){
		headerView = LayoutInflater.from(mContext).inflate(R.layout.option_main_header, this);
		mSettingTxt = (TextView)headerView.findViewById(R.id.option_setting_btn); // 设置
		mQhTxt = (TextView)headerView.findViewById(R.id.option_qihu_function);
		mDataTxt = (TextView)headerView.findViewById(R.id.option_data_btn); // 数据
		mSoftTxt = (TextView)headerView.findViewById(R.id.option_soft_btn);	// 软件
		mWebTxt = (TextView)headerView.findViewById(R.id.option_webview_btn); // 网站
		
		mSettingTxt.setOnClickListener(clickListener);
		mDataTxt.setOnClickListener(clickListener);
		mSoftTxt.setOnClickListener(clickListener);
		mWebTxt.setOnClickListener(clickListener);
		mQhTxt.setOnClickListener(clickListener);
	}
	
	/**
	 * One listener serves all five buttons and dispatches by view id. The callback order does not
	 * follow the field order: web calls clickFourthView, while the Qh button calls
	 * clickFivethView.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==null || mOnActionListener==null){
				return;
			}
			switch (v.getId()) {
			case R.id.option_setting_btn:
				mOnActionListener.clickFirstView();
				break;
			case R.id.option_data_btn:
				mOnActionListener.clickSecondView();
				break;
			case R.id.option_soft_btn:
				mOnActionListener.clickThirdView();
				break;
			case R.id.option_qihu_function:
				mOnActionListener.clickFivethView();
				break;
			case R.id.option_webview_btn:
				mOnActionListener.clickFourthView();
				break;
			default:
				break;
			}
			// Runs after every tap that passes the null checks, including unknown ids, so
			// drawables that depend on enabled or pressed state are redrawn.
			headerView.refreshDrawableState();
		}
	};

	public void setOnActionListener(OnActionListener l){
		this.mOnActionListener = l;
	}
	
	public OnActionListener getOnActionListener(){
		return mOnActionListener;
	}
	
	/**
	 * Each of the five setters disables exactly one button and enables the rest, so at most one
	 * tab is not clickable at a time.
	 */
	public void setFirstView(){
		mSettingTxt.setEnabled(false);
		mDataTxt.setEnabled(true);
		mSoftTxt.setEnabled(true);
		mWebTxt.setEnabled(true);
		mQhTxt.setEnabled(true);
	}
	
	public void setSecondView(){
		mSettingTxt.setEnabled(true);
		mDataTxt.setEnabled(false);
		mSoftTxt.setEnabled(true);
		mWebTxt.setEnabled(true);
		mQhTxt.setEnabled(true);
	}
	
	public void setThirdView(){
		mSettingTxt.setEnabled(true);
		mDataTxt.setEnabled(true);
		mSoftTxt.setEnabled(false);
		mWebTxt.setEnabled(true);
		mQhTxt.setEnabled(true);
	}
	
	public void setFourthView(){
		mSettingTxt.setEnabled(true);
		mDataTxt.setEnabled(true);
		mSoftTxt.setEnabled(true);
		mWebTxt.setEnabled(false);
		mQhTxt.setEnabled(true);
	}
	
	/**
	 * Pairs with clickFivethView: the Qh button is the one disabled here.
	 */
	public void setFiveView(){
		mSettingTxt.setEnabled(true);
		mDataTxt.setEnabled(true);
		mSoftTxt.setEnabled(true);
		mWebTxt.setEnabled(true);
		mQhTxt.setEnabled(false);
	}
}
