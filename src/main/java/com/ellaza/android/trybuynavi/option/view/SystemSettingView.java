/*
 * A settings panel built on LinearLayout that shows navigation options in child widgets and passes
 * user input back to the caller. Each setter finds its child by id on every call and changes it:
 * it checks a radio button, swaps an on/off drawable or sets the city button text. The listener
 * setters attach the caller's handlers to those same children. The class keeps no fields, so the
 * widgets hold all displayed state, and the children must already exist because lookups are
 * dereferenced without a null check.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ellaza.android.gpsnavi.R;

public class SystemSettingView extends LinearLayout {

	/**
	 * This two-argument form is the one the framework uses when inflating the view from XML.
	 */
	public SystemSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SystemSettingView(Context context) {
		super(context);
	}
	/**
	 * 
	 * @category 初始化
	 */
	public void init(){
		
	}
	/**
	 * 
	 * @category 设置白天夜间模式
	 * @param type
	 */
	public void setDayNightType(DayNightType type){
		// A null argument throws NullPointerException at the switch, as with any enum switch in
		// Java.
		switch (type) {
		case TYPE_AUTO:
			((RadioButton)findViewById(R.id.system_setting_radio_auto)).setChecked(true);
			break;
		case TYPE_DAY:
			((RadioButton)findViewById(R.id.system_setting_radio_day)).setChecked(true);
			break;
		case TYPE_NIGHT:
			((RadioButton)findViewById(R.id.system_setting_radio_night)).setChecked(true);
			break;

		// All three constants have cases, so this branch runs only if the enum gains a constant.
		default:
			break;
		}
	}
	/**
	 * 
	 * @category 设置路线信息
	 * @param type
	 */
	public void setRouteInfoType(RouteInfoType type){
		// The switch is an ImageView whose drawable is swapped, not a checkable widget, so the
		// view does not remember on/off; the caller must track it.
		switch (type) {
		case TYPE_ON:
			((ImageView)findViewById(R.id.system_setting_btn_route_info)).setImageResource(R.drawable.switch_on);
			break;
		case TYPE_OFF:
			((ImageView)findViewById(R.id.system_setting_btn_route_info)).setImageResource(R.drawable.switch_off);
			break;

		default:
			break;
		}
	}
	/**
	 * 
	 * @category 设置上帝语音
	 * @param type
	 */
	public void setGodPleaseType(GodPleaseType type){
		// This works like setRouteInfoType but on the god-please image, with the same switch_on
		// and switch_off drawables.
		switch (type) {
		case TYPE_ON:
			((ImageView)findViewById(R.id.system_setting_btn_god_please)).setImageResource(R.drawable.switch_on);
			break;
		case TYPE_OFF:
			((ImageView)findViewById(R.id.system_setting_btn_god_please)).setImageResource(R.drawable.switch_off);
			break;

		default:
			break;
		}
	}
	/**
	 * 设置地图显示模式
	 * @param type
	 */
	public void setMapModeType(NaviViewType type){
		// This parallels setDayNightType: each mode maps to one radio button id, for example
		// TYPE_CAR checks system_setting_radio_car.
		switch (type) {
		case TYPE_3D:
			((RadioButton)findViewById(R.id.system_setting_radio_3d)).setChecked(true);
			break;
		case TYPE_CAR:
			((RadioButton)findViewById(R.id.system_setting_radio_car)).setChecked(true);
			break;
		case TYPE_NORTH:
			((RadioButton)findViewById(R.id.system_setting_radio_north)).setChecked(true);
			break;

		default:
			break;
		}
	}
	/**
	 * 设置路口放大图信息
	 * @param type
	 */
	public void setCrossingZoom(CrossingZoom type){
		switch (type) {
		case TYPE_ON:
			((ImageView)findViewById(R.id.system_setting_btn_crossing_zoom)).setImageResource(R.drawable.switch_on);
			break;
		case TYPE_OFF:
			((ImageView)findViewById(R.id.system_setting_btn_crossing_zoom)).setImageResource(R.drawable.switch_off);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @category 设置路线提示语全览
	 * @param type
	 */
	public void setRouteInfoOverView(RouteInfoOverView type){
		switch (type) {
		case TYPE_ON:
			((ImageView)findViewById(R.id.system_setting_btn_route_info_overview)).setImageResource(R.drawable.switch_on);
			break;
		case TYPE_OFF:
			((ImageView)findViewById(R.id.system_setting_btn_route_info_overview)).setImageResource(R.drawable.switch_off);
			break;

		default:
			break;
		}
	}
	/**
	 * 设置当前城市信息
	 * 
	 * @param cityName
	 */
	public void setCityInfo(String cityName){
		// Null or empty input leaves the button's previous text in place; for example,
		// setCityInfo(null) after setCityInfo("Beijing") still shows Beijing.
		if(cityName!=null&&!"".equals(cityName)){
			((Button) findViewById(R.id.system_setting_city_btn)).setText(cityName);
		}
	}

	public enum DayNightType{
		TYPE_DAY,
		TYPE_NIGHT,
		TYPE_AUTO
		};

	public enum NaviViewType{
		TYPE_NORTH,
		TYPE_CAR,
		TYPE_3D
	}
	/**
	 * For this enum and the other on/off enums, TYPE_OFF has ordinal 0 and TYPE_ON has ordinal 1.
	 */
	public enum RouteInfoType{
		TYPE_OFF,
		TYPE_ON
		}
	public enum CrossingZoom{
		TYPE_OFF,
		TYPE_ON
		}
	public enum RouteInfoOverView{
		TYPE_OFF,
		TYPE_ON
		}
	public enum GodPleaseType{
		TYPE_OFF,
		TYPE_ON
		}
	/**
	 * 
	 * @category 设置白天夜间模式监听器
	 * @param aListener
	 */
	public void setDayNightControlListener(
			RadioGroup.OnCheckedChangeListener aListener) {
		((RadioGroup)findViewById(R.id.system_setting_control_day_night))
		.setOnCheckedChangeListener(aListener);
	}
	/**
	 * 
	 * @category 设置选择城市监听器
	 * @param listener
	 */
	public void setCityClickListener(OnClickListener listener) {
		// Passing null removes the current click listener, as with any View.
		findViewById(R.id.system_setting_city_btn)
		.setOnClickListener(listener);
	}
	/**
	 * 
	 * @category 设置路线信息监听器
	 * @param listener
	 */
	public void setRouteInfoClickListener(OnClickListener listener) {
		// Clicking does not change the image; the listener must call setRouteInfoType with the new
		// value to redraw the switch.
		findViewById(R.id.system_setting_btn_route_info)
		.setOnClickListener(listener);
	}
	/**
	 * 
	 * @category 设置上帝语音监听器
	 * @param listener
	 */
	public void setGodPleaseClickListener(OnClickListener listener) {
		findViewById(R.id.system_setting_btn_god_please)
		.setOnClickListener(listener);
	}
	/**
	 * 
	 * @category 设置地图模式监听器
	 * @param aListener
	 */
	public void setMapModeControl(
			RadioGroup.OnCheckedChangeListener aListener) {
		((RadioGroup)findViewById(R.id.system_setting_control_map_mode))
		.setOnCheckedChangeListener(aListener);
	}
	/**
	 * 
	 * @category 设置路口放大图监听器
	 * @param listener
	 */
	public void setCrossingZoomClickListener(OnClickListener listener) {
		findViewById(R.id.system_setting_btn_crossing_zoom)
		.setOnClickListener(listener);
	}
	/**
	 * 
	 * @category 设置路线提示语全览监听器
	 * @param listener
	 */
	public void setRouteInfoOverViewClickListener(OnClickListener listener) {
		// As with the other image switches, the caller updates the display through
		// setRouteInfoOverView after handling the click.
		findViewById(R.id.system_setting_btn_route_info_overview)
		.setOnClickListener(listener);
	}
}
