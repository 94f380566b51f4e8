/*
 * Lets the user choose between internal phone storage and the SD card, showing the free space of
 * each and a marker for the storage currently in use. registerListener finds the views, fills them
 * and wires them, in that order. Ok stores the checked choice through SdcardExtendUtil and sends
 * an action with history pushed. Cancel and the title bar's left button both go back. A shared
 * listener keeps the two radio buttons mutually exclusive.
 */
package com.ellaza.android.trybuynavi.option.view;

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

public class OptionSdcardResultViewEvent extends SearchViewEventAbs {

	public OptionSdcardResultViewEvent(ModType tag, ViewPara viewPara, IActivityProxy actProxy) {
		super(tag, viewPara, actProxy);
	}

	@Override
	public void registerListener(View v) {
        // The superclass registration runs first. Views must be found before they are styled or
        // wired, since both later steps use the fields set in onFindViews.
        super.registerListener(v);
        onFindViews(v);
        onInitStyle();
        onRegisterListener();
	}
	
	private void onFindViews(View rootView){
		mTitleBar = (TitleBar) rootView.findViewById(R.id.option_sdcard_title_id);
		mSdcardInView = (RadioButton) rootView.findViewById(R.id.option_sdcard_layout_radio_in_id);
		mSdcardOutView = (RadioButton) rootView.findViewById(R.id.option_sdcard_layout_radio_out_id);
		mSdcardInSizeView = (TextView) rootView.findViewById(R.id.option_sdcard_layout_radio_in_size_id);
		mSdcardOutSizeView = (TextView) rootView.findViewById(R.id.option_sdcard_layout_radio_out_size_id);
		mCurrentInView = rootView.findViewById(R.id.option_sdcard_layout_radio_in_current_id);
		mCurrentOutView = rootView.findViewById(R.id.option_sdcard_layout_radio_out_current_id);
		mOkView = rootView.findViewById(R.id.option_sdcard_layout_ok_id);
		mCancelView = rootView.findViewById(R.id.option_sdcard_layout_cancel_id);
	}
	
	private void onInitStyle(){
		mSdcardInView.setText("手机内部存储");
		mSdcardOutView.setText("SD存储");
		mSdcardInSizeView.setText("剩余空间"+ FormatHelper.formatStoreSize(SdcardExtendUtil.getSdcardAvailableSizeIn()));
		mSdcardOutSizeView.setText("剩余空间"+ FormatHelper.formatStoreSize(SdcardExtendUtil.getSdcardAvailableSizeOut()));
		// 0: 内部存储, 1: SD存储
		int state = SdcardExtendUtil.getCacheChooseState();
		// A stored value other than 0 or 1 leaves both radios as the layout set them.
		if(state == 0) {
			mSdcardInView.setChecked(true);
			mSdcardOutView.setChecked(false);
		}
		if(state == 1) {
			mSdcardInView.setChecked(false);
			mSdcardOutView.setChecked(true);
		}
		// The current-storage markers follow a separate stored value, so the checked choice and
		// the marker can point at different storages.
		state = SdcardExtendUtil.getCurrentChooseState();
		if(state == 0) {
			mCurrentInView.setVisibility(View.VISIBLE);
			mCurrentOutView.setVisibility(View.GONE);
		}
		if(state == 1) {
			mCurrentInView.setVisibility(View.GONE);
			mCurrentOutView.setVisibility(View.VISIBLE);
		}
	}
	
	private void onRegisterListener(){
		mTitleBar.setOnActionListener(new TitleBar.OnActionListener() {
			
			@Override
			public void onClickRight() {
				
			}
			
			@Override
			public void onClickLeft() {
				keyBack();
			}
		});
		mStateListener = new OnStateChangedListener();
		mSdcardInView.setOnCheckedChangeListener(mStateListener);
		mSdcardOutView.setOnCheckedChangeListener(mStateListener);
		mOkView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If neither radio is checked, the stored choice is left unchanged. The SD check
				// runs last, so its value wins if both are checked.
				if(mSdcardInView.isChecked()){
					SdcardExtendUtil.setCacheChooseState(0);
				}
				if(mSdcardOutView.isChecked()){
					SdcardExtendUtil.setCacheChooseState(1);
				}
				ViewPara para=new ViewPara();
				para.setActionType(1025);
				sendActionAndPushHistory(para);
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
	 * Description: state change
	 */
	private class OnStateChangedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the newly checked button acts: it checks itself and unchecks the other.
			// Unchecking the other fires this listener again with isChecked false, which is
			// ignored, so the calls do not loop.
			if(isChecked){
				if(buttonView == mSdcardInView) {
					mSdcardInView.setChecked(true);
					mSdcardOutView.setChecked(false);
				}
				if(buttonView == mSdcardOutView){
					mSdcardInView.setChecked(false);
					mSdcardOutView.setChecked(true);
				}
			}
		}
	}
	
	private OnStateChangedListener mStateListener;
	/*
	 * title
	 */
	private TitleBar mTitleBar;
	// sdcard
	private RadioButton mSdcardInView;
	private RadioButton mSdcardOutView;
	private TextView mSdcardInSizeView;
	private TextView mSdcardOutSizeView;
	// sdcard current
	private View mCurrentInView;
	private View mCurrentOutView;
	/*
	 * ok or cancel
	 */
	private View mOkView;
	private View mCancelView;
	
}
