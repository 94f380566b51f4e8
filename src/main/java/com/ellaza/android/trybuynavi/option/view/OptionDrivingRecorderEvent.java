/*
 * A settings screen with driving-recorder auto-recording and loop-recording switches, each backed
 * by a boolean key in default shared preferences. registerListener(View) reads or initializes both
 * keys, copies them into boolean fields and switch images, and wires the click listeners. It also
 * shows the photo and video storage paths taken from DrivingRecorderUtil. Each click listener
 * flips its field, swaps the image and commits the new value, so the field, the image and the
 * stored value agree. The back button and the back key leave through the inherited goBack().
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.tachograph.view.DrivingRecorderUtil;

/**
 * 行车记录仪       设置
 * 
 */
public class OptionDrivingRecorderEvent extends ViewEventAbs {
	private OptionTopView optionTopView;
	/**
	 * Taken from the registered view in registerListener and null until then.
	 */
	private Context context;
	private ImageView autoRecordingBtn = null;
	private ImageView loopRecordingBtn = null;
	private boolean isAutoRecording = false;
	private boolean isLoopRecording = false;
	/**
	 * Assigned in registerListener; both click listeners write through it, so they rely on
	 * registerListener having run first.
	 */
	private SharedPreferences sp;

	public OptionDrivingRecorderEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void registerListener(View v) {
		parentView = v;
		context = v.getContext();
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key is written as false at once so later reads find an explicit value, and the
		// field is set to match.
		if (!sp.contains("SETTINGAUTORECORDING")){
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean("SETTINGAUTORECORDING", false);
			ed.commit();
			isAutoRecording = false;
		}else{
			if(sp.getBoolean("SETTINGAUTORECORDING", false)){
				isAutoRecording = true;
			}else{
				isAutoRecording = false;
			}
		}
		
		// Loop recording follows the same read-or-initialize rule with its own key, also
		// defaulting to false.
		if (!sp.contains("SETTINGLOOPRECORDING")){
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean("SETTINGLOOPRECORDING", false);
			ed.commit();
			isLoopRecording = false;
		}else{
			if(sp.getBoolean("SETTINGLOOPRECORDING", false)){
				isLoopRecording = true;
			}else{
				isLoopRecording = false;
			}
		}
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionTopView.setTopView(R.string.option_setting_drivingrecorder, 0);
		
		autoRecordingBtn = (ImageView) v.findViewById(R.id.system_setting_btn_autorecording);
		autoRecordingBtn.setOnClickListener(autoRecordingBtnListener);
		// The image is chosen from the field just read, so the switch opens showing the stored
		// state.
		if(isAutoRecording){
			autoRecordingBtn.setImageResource(R.drawable.switch_on);
		}else{
			autoRecordingBtn.setImageResource(R.drawable.switch_off);
		}
		
		loopRecordingBtn = (ImageView) v.findViewById(R.id.system_setting_btn_looprecording);
		loopRecordingBtn.setOnClickListener(loopRecordingBtnListener);
		if(isLoopRecording){
			loopRecordingBtn.setImageResource(R.drawable.switch_on);
		}else{
			loopRecordingBtn.setImageResource(R.drawable.switch_off);
		}
		
		// Called before the static path fields are read below; a null path is shown as having no
		// storage card.
		DrivingRecorderUtil.checkSdCardExists();
		TextView picturePathText = (TextView) v.findViewById(R.id.picture_path_text);
		if(DrivingRecorderUtil.sdcard_picPath != null){
			picturePathText.setText("数据存放目录：\n照片：" + DrivingRecorderUtil.sdcard_picPath);
		}else{
			picturePathText.setText("照片：无存储卡");
		}
		
		// The video path goes into its own TextView under the photo line, with the same null
		// handling.
		TextView videoPathText = (TextView) v.findViewById(R.id.video_path_text);
		if(DrivingRecorderUtil.sdcard_videoPath != null){
			videoPathText.setText("录像：" + DrivingRecorderUtil.sdcard_videoPath);
		}else{
			videoPathText.setText("录像：无存储卡");
		}
	}

	@Override
	public void registerListener(Dialog dialog) {
		
	}

	@Override
	public boolean keyBack() {
		goBack();
		// Returns true so the back key counts as handled.
		return true;
	}

	View.OnClickListener BtnBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	View.OnClickListener autoRecordingBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tap toggles the setting: when on (true), the image becomes switch_off, the field
			// becomes false and the key is committed as false; the next tap reverses all three.
			if(isAutoRecording){
				autoRecordingBtn.setImageResource(R.drawable.switch_off);
				isAutoRecording = false;
				SharedPreferences.Editor ed = sp.edit();
				ed.putBoolean("SETTINGAUTORECORDING", false);
				ed.commit();
			}else{
				autoRecordingBtn.setImageResource(R.drawable.switch_on);
				isAutoRecording = true;
				SharedPreferences.Editor ed = sp.edit();
				ed.putBoolean("SETTINGAUTORECORDING", true);
				ed.commit();
			}
		}
	};
	
	View.OnClickListener loopRecordingBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the same toggle pattern as auto-recording, applied to the loop-recording field,
			// image and key.
			if(isLoopRecording){
				loopRecordingBtn.setImageResource(R.drawable.switch_off);
				isLoopRecording = false;
				SharedPreferences.Editor ed = sp.edit();
				ed.putBoolean("SETTINGLOOPRECORDING", false);
				ed.commit();
			}else{
				loopRecordingBtn.setImageResource(R.drawable.switch_on);
				isLoopRecording = true;
				SharedPreferences.Editor ed = sp.edit();
				ed.putBoolean("SETTINGLOOPRECORDING", true);
				ed.commit();
			}
		}
	};

	public void back() {
		goBack();
	}
}
