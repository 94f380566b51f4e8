/*
 * Builds the system-settings panel: the constructor inflates its layout into this LinearLayout,
 * and init() binds the widgets and then fills them from stored state. Night-mode and 2D/3D labels
 * come from integer codes held by NaviApplication. The traffic switch image comes from the live
 * map controller reached through NaviManager. The god-choice toggle and the voice radio group come
 * from default SharedPreferences. The voice choice is the only preference this class writes,
 * through the radio group's listener calling saveVoicePlayTypeKey. The widget fields are public,
 * so holders of this view can reach the widgets directly.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;

public class OptionSystemSetingView extends LinearLayout {
	/**设置城市**/
	public Button btn_cityName;
	/**实时路况**/
	public ImageView btn_realTraffic;
	public ToggleButton btn_realTraffic_block;
	/** 上帝之手 **/
	public ToggleButton btn_god_choice;
	/**夜间模式**/
	public Button btn_nightMode;
	/**2D/3D模式**/
	public Button btn_displayMode;
	/**路口放大**/
	public ToggleButton btn_interEnlarge;
	private String txtNightMode;
	private String txtDisplayMode;
	private Context context;
	public OptionSystemSetingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true makes the layout's views children of this LinearLayout.
		// This must happen before init(), because findViewById only searches this view's own tree.
		LayoutInflater.from(context).inflate(R.layout.option_system_seting_contents, this, true);
		this.context = context;
		init();
	}

	void init() {
		
		btn_cityName = (Button)findViewById(R.id.btn_option_city_change);
		btn_realTraffic = (ImageView)findViewById(R.id.togglebtn_option_real_time_traffic);
		btn_realTraffic_block = (ToggleButton)findViewById(R.id.togglebtn_option_real_time_traffic_block);
		btn_god_choice = (ToggleButton)findViewById(R.id.togglebtn_option_god_choice);
		btn_nightMode = (Button)findViewById(R.id.btn_option_night_mode);
		btn_displayMode = (Button)findViewById(R.id.btn_option_map_display_mode);
		btn_interEnlarge = (ToggleButton)findViewById(R.id.togglebtn_option_intersection_enlargement);
		
		// Both codes are unboxed by the switches below, so a null from NaviApplication would throw
		// a NullPointerException here.
		Integer nightMode = ((NaviApplication) context.getApplicationContext()).getNightMode(context);
		Integer displayMode = ((NaviApplication) context.getApplicationContext()).getDisplayMode(context);
		//夜间模式读取
		switch (nightMode) {
		case 1:
			txtNightMode = context.getString(R.string.option_night_mode_day);
			break;
		case 2:
			txtNightMode = context.getString(R.string.option_night_mode_night);
			break;
		case 3:
			txtNightMode = context.getString(R.string.option_night_mode_auto);
			break;
		// A code outside 1–3 leaves txtNightMode unassigned, which is null here because init runs
		// once from the constructor.
		default:
			break;
		}
		//2D/3D的读取判断
		switch (displayMode) {
		case 1:
			txtDisplayMode = context.getString(R.string.option_map_display_mode_1);
			break;
		case 2:
			txtDisplayMode = context.getString(R.string.option_map_display_mode_2);
			break;
		// Stored code 4, not 3, selects the third label. A code of 3 falls to default and leaves
		// txtDisplayMode null.
		case 4:
			txtDisplayMode = context.getString(R.string.option_map_display_mode_3);
			break;
		default:
			break;
		}
		
		//夜间模式、2D/3D
		btn_nightMode.setText(txtNightMode);
		btn_displayMode.setText(txtDisplayMode);

		setTrafficView();
		setGodChoice();
		
		//语音播报INIT
		RadioButton voiceCB1 = (RadioButton)findViewById(R.id.system_setting_play_type_rb_1);
		RadioButton voiceCB2 = (RadioButton)findViewById(R.id.system_setting_play_type_rb_2);
		RadioButton voiceCB3 = (RadioButton)findViewById(R.id.system_setting_play_type_rb_3);
		
		// A stored 1 or 2 checks the matching button. Any other value, including the default 3
		// when nothing is saved, checks the third.
		int voicePlayType = getVoicePlayTypeKey();
		if(voicePlayType==1){
			voiceCB1.setChecked(true);
		}else if(voicePlayType==2){
			voiceCB2.setChecked(true);
		}else{
			voiceCB3.setChecked(true);
		}
		// The listener is attached only after the initial check, so restoring the saved choice
		// does not write it back to preferences.
		RadioGroup rg = (RadioGroup)findViewById(R.id.system_setting_voiceplaytype_group);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.system_setting_play_type_rb_1){
					saveVoicePlayTypeKey(1);
				}else if(checkedId==R.id.system_setting_play_type_rb_2){
					saveVoicePlayTypeKey(2);
				}else{
					// Any other checked id, rb_3 included, is saved as 3.
					saveVoicePlayTypeKey(3);
				}
			}
		});
		//路口放大读取
		Boolean interEnlarge = ((NaviApplication) context.getApplicationContext()).getInterEnlarge();

		// The toggle shows the inverse of the flag: getInterEnlarge() returning true leaves it
		// unchecked, and unboxing a null would throw.
		btn_interEnlarge.setChecked(! interEnlarge);
	}
	public void setTrafficView(){
		// Reads the map controller's traffic state on each call, so calling it again resyncs the
		// image; it dereferences NaviManager's map view, which must already exist.
		if (NaviManager.getNaviManager().getNaviMapView().getController().isTraffic()) {
			btn_realTraffic.setBackgroundResource(R.drawable.switch_on);
		} else {
			btn_realTraffic.setBackgroundResource(R.drawable.switch_off);
		}
	}
	public void setTrafficBlock(){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true when unset, giving an unchecked toggle, and the same stored value is
		// also pushed to NaviApplication.
		boolean realtraffic_block=settings.getBoolean("realtraffic_block", true);
		btn_realTraffic_block.setChecked(! realtraffic_block);
		((NaviApplication) context.getApplicationContext()).setOpenTrafficBlock(realtraffic_block);
	}
	
	public int getVoicePlayTypeKey(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt("VOICEPLAYTYPEKEY", 3);
	};
	public void saveVoicePlayTypeKey(int voiceType){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("VOICEPLAYTYPEKEY", voiceType);
		// commit() writes synchronously before returning.
		ed.commit();
	}
	/**上帝之手该用路口放大**/
	public void setGodChoice() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The key "gold_choice" defaults to true and the toggle takes its inverse, so an unset
		// preference shows unchecked.
		boolean gold_choice=settings.getBoolean("gold_choice", true);
		btn_god_choice.setChecked(! gold_choice);
	}

}
