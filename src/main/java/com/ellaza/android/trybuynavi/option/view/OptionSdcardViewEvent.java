/*
 * Builds a settings screen where the user picks phone-internal storage or SD storage and confirms
 * or cancels that choice. registerListener first finds the views, then fills them with free space,
 * paths and the saved choice, and only then wires listeners, because the later steps use the
 * fields set by onFindViews. Both radio buttons share one check listener that unchecks the other
 * button and flips the OK button. OK stores 0 for internal or 1 for SD through SdcardExtendUtil
 * and shows a result dialog whose confirm returns to the previous page. Cancel and the title bar's
 * left action return at once.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.search.view.SearchViewEventAbs;
import com.ellaza.android.trybuynavi.util.FormatHelper;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

public class OptionSdcardViewEvent extends SearchViewEventAbs{

	private TitleBar mTitleBar;
	private RadioButton mSdcardInView;
	private RadioButton mSdcardOutView;
	private TextView mSdcardInSizeView;
	private TextView mSdcardOutSizeView;
	private View mCurrentInView;
	private View mCurrentOutView;
	private TextView mSdcardInPathView;
	private TextView mSdcardOutPathView;
	
	private View mOkView;
	private View mCancelView;
	
	/**
	 * Created in onRegisterListener and set on both radio buttons, so either button's change runs
	 * the same logic.
	 */
	private OnStateChangedListener mStateListener;	//用于监听状态改变 改变按钮使能
	
	public OptionSdcardViewEvent(ModType type, ViewPara viewPara, IActivityProxy proxy) {
		super(type, viewPara, proxy);
	}
	
	@Override
	public void registerListener(View view) {
		super.registerListener(view);
		onFindViews(view);
		onInitStyle();
		onRegisterListener();
	}

	private void onFindViews(View view) {
		mTitleBar = (TitleBar) view.findViewById(R.id.option_sdcard_title_id);
		
		mSdcardInView = (RadioButton) view.findViewById(R.id.option_sdcard_layout_radio_in_id);
		mSdcardOutView = (RadioButton) view.findViewById(R.id.option_sdcard_layout_radio_out_id);
		mSdcardInSizeView = (TextView) view.findViewById(R.id.option_sdcard_layout_radio_in_size_id);
		mSdcardOutSizeView = (TextView) view.findViewById(R.id.option_sdcard_layout_radio_out_size_id);
		mCurrentInView = view.findViewById(R.id.option_sdcard_layout_radio_in_current_id);
		mCurrentOutView = view.findViewById(R.id.option_sdcard_layout_radio_out_current_id);
		mSdcardInPathView = (TextView) view.findViewById(R.id.option_sdcard_layout_radio_in_path_id);
		mSdcardOutPathView = (TextView) view.findViewById(R.id.option_sdcard_layout_radio_out_path_id);
		
		mOkView = view.findViewById(R.id.option_sdcard_layout_ok_id);
		mCancelView = view.findViewById(R.id.option_sdcard_layout_cancel_id);
		
	}
	
	private void onInitStyle(){
		mSdcardInView.setText("手机内部存储");
		mSdcardOutView.setText("SD存储");
		mSdcardInSizeView.setText("剩余空间"+FormatHelper.formatStoreSize(SdcardExtendUtil.getSdcardAvailableSizeIn()));
		mSdcardOutSizeView.setText("剩余空间"+FormatHelper.formatStoreSize(SdcardExtendUtil.getSdcardAvailableSizeOut()));
		mSdcardInPathView.setText("路径："+SdcardExtendUtil.getSdcardMapbarPathIn());
		mSdcardOutPathView.setText("路径："+SdcardExtendUtil.getSdcardMapbarPathOut());
		
		
		// Only 0 and 1 check a button; any other value leaves both as the layout defined them.
		// This runs before the listeners exist, so these setChecked calls do not flip OK.
		int state = SdcardExtendUtil.getCacheChooseState();
		if(state==0)
		{
			mSdcardInView.setChecked(true);
			mSdcardOutView.setChecked(false);
		}
		if(state==1)
		{
			mSdcardInView.setChecked(false);
			mSdcardOutView.setChecked(true);
		}
		// A second state, read separately from the saved choice, decides which "current" marker is
		// visible, so the marker can differ from the checked button.
		state = SdcardExtendUtil.getCurrentChooseState();
		if(state==0)
		{
			mCurrentInView.setVisibility(View.VISIBLE);
			mCurrentOutView.setVisibility(View.GONE);
		}
		if(state==1)
		{
			mCurrentInView.setVisibility(View.GONE);
			mCurrentOutView.setVisibility(View.VISIBLE);
		}
		// OK starts disabled because the checked button matches the saved choice.
		mOkView.setEnabled(false);
	}
	
	private void onRegisterListener(){
		mTitleBar.setOnActionListener(new TitleBar.OnActionListener() {
			
			@Override
			public void onClickRight() {
			}
			
			@Override
			public void onClickLeft() {
				//返回上一个页面
				keyBack();
			}
		});
		
		mStateListener = new OnStateChangedListener();
		mSdcardInView.setOnCheckedChangeListener(mStateListener);
		mSdcardOutView.setOnCheckedChangeListener(mStateListener);
		
		mOkView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Maps the checked button to the stored value: internal is 0, SD is 1.
				if(mSdcardInView.isChecked())
					SdcardExtendUtil.setCacheChooseState(0);
				if(mSdcardOutView.isChecked())
					SdcardExtendUtil.setCacheChooseState(1);
				
				// After saving, the checked button matches the stored value again, so OK returns
				// to the disabled state it had at start.
				mOkView.setEnabled(false);
				
				AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
				dialog.show();
				// The custom layout is set after show(), and the confirm view is then looked up
				// inside it.
				dialog.setContentView(R.layout.option_sdcard_result_dialog);
				TextView confirm = (TextView) dialog.findViewById(R.id.option_dialog_confirm);
				confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						keyBack();
					}
				});
			}
		});
		
		mCancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keyBack();
			}
		});
		
	}
	
	
	/**
	 * sdcard选择改变监听
	 *
	 */
	private class OnStateChangedListener implements CompoundButton.OnCheckedChangeListener{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecked events are ignored, so setChecked(false) on the other button triggers no
			// further work.
			if(isChecked){
				if(buttonView == mSdcardInView){
					mSdcardInView.setChecked(true);
					mSdcardOutView.setChecked(false);
				}
				if(buttonView == mSdcardOutView){
					mSdcardInView.setChecked(false);
					mSdcardOutView.setChecked(true);
				}
				
				// Each newly checked button flips OK. Starting from the saved internal choice,
				// tapping SD enables OK and tapping internal again disables it.
				mOkView.setEnabled(!mOkView.isEnabled());
			}
			
			
		}
		
	}

}
