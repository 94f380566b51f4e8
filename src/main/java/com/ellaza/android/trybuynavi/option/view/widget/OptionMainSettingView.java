/*
 * Builds the navigation settings page. It inflates one layout into itself, then reads each
 * option's current state from default shared preferences, the application object or the live map
 * and navigation controllers, and paints the matching switches and radio buttons. Only after that
 * are click and check listeners attached. Each listener re-reads the current state, flips or
 * replaces it, redraws its control, stores the new value and pushes it to the map or navigation
 * engine. The host must call setSettingViewEvent before the trace or recorder rows are tapped and
 * setOnActionListener for the two data links; city selection needs the context to be an Activity.
 */
package com.ellaza.android.trybuynavi.option.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.ad.view.MapActivityButtonSetter;
import com.ellaza.android.trybuynavi.city.CityActivity;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;
import com.ellaza.navi.CameraSystem;

public class OptionMainSettingView extends LinearLayout {
	public static String CAR_LOGO = "car_logo";
	/**
	 * Car logo codes stored through the application's setCarLogo and read back in setCarLogo();
	 * each code picks one of the four setCarLogoViewN methods.
	 */
	public static final int RED_CAR_3D_LOGO = 0;
	public static final int DEFAULT_LOGO = 1;
	public static final int BENZ_LOGO = 2;
	public static final int LAN_LOGO = 3;
	/** 上北/普车 */
	public enum NaviViewType {
		/**
		 * initNaviViewType maps stored display modes 1, 2 and 4 onto these values; mapModeListener
		 * stores the same three codes.
		 */
		TYPE_NORTH, TYPE_CAR, TYPE_3D;
	}

	/**
	 * 实时路况开关
	 */
	public enum RouteInfoType {
		TYPE_OFF, TYPE_ON;
	}

	/**
	 * 上帝请开启
	 */
	public enum GodPleaseType {
		TYPE_OFF, TYPE_ON;
	}

	/**
	 * 提前区间放大开关
	 */
	public enum CrossingZoom {
		TYPE_OFF, TYPE_ON;
	}

	/**
	 * 区间简易放大图浏览
	 */
	public enum RouteInfoOverView {
		TYPE_OFF, TYPE_ON;
	}

	/**
	 * 昼夜控制
	 */
	public enum DayNightType {
		/**
		 * initDayNightType maps stored night modes 1, 2 and 3 onto these values in order, and any
		 * other code falls back to TYPE_DAY.
		 */
		TYPE_DAY, TYPE_NIGHT, TYPE_AUTO;
	}

	/**
	 * Created once in initView. The getters and the toggle listeners share the editor, and each
	 * commits right after it writes. The play-navi and voice-type helpers fetch their own
	 * preferences instance instead.
	 */
	SharedPreferences sp = null;
	SharedPreferences.Editor editor = null;

	private View settingContentView;

	private Context context;

	private View car_logo_1;
	private View car_logo_2;
	private View car_logo_3;
	private View car_logo_4;
	private RadioButton carLogoRadio1;
	private RadioButton carLogoRadio2;
	private RadioButton carLogoRadio3;
	private RadioButton carLogoRadio4;
	private View system_setting_d_n;
	private View system_setting_night;
	private View system_setting_day;
	private View system_setting_trace;
	private View system_setting_navi_legend1;
	private View system_setting_navi_legend2;
	private View system_setting_navi_legend3;
	private ImageView system_setting_btn_playnavi;
	private ImageView act_privilege;
	private RelativeLayout system_setting_drivingrecorder;
	/**
	 * Local copy of the privilege switch. initView seeds it from MapActivityButtonSetter.isOpen(),
	 * and each click flips it without reading the setter again.
	 */
	private boolean isShowPrivilege = false;

	/**
	 * Both constructors run initView, so creating the view from XML or in code builds the same
	 * content.
	 */
	public OptionMainSettingView(Context context) {
		super(context);
		initView(context);
	}

	public OptionMainSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/** 是否显示特权 */
	private OnClickListener privilegeClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The flag is flipped first, so the image and the open or close call both use the new
			// state.
			isShowPrivilege = !isShowPrivilege;
			act_privilege.setImageResource(isShowPrivilege?R.drawable.switch_on:R.drawable.switch_off);
			if(isShowPrivilege){
				MapActivityButtonSetter.open();
			}else{
				MapActivityButtonSetter.close();
			}
		}
	};

	/**
	 * 行车记录仪点击事件
	 */
	private OnClickListener showRecordingSettingListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Sends an action of type 98 to OptionAction and pushes it onto the history. This
			// requires setSettingViewEvent to have been called before the recorder row is tapped.
			ViewPara vp = new ViewPara();
			vp.setActionType(98);
			mOpentionViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
		}
	};

	private OnClickListener showTraceInfoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same path as the recorder row, but with action type 99, for the trace row.
			ViewPara vp = new ViewPara();
			vp.setActionType(99);
			mOpentionViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
		}
	};
	/**
	 * Receives the two underlined data links; clickListener ignores taps while this is null.
	 */
	private OnActionListener mOnActionListener;

	/**
	 * Set only through setSettingViewEvent and used by the trace and recorder rows.
	 */
	private OptionMainTabViewEvent mOpentionViewEvent;

	public void setOnActionListener(OnActionListener listener) {
		this.mOnActionListener = listener;
	}

	public OnActionListener getOnActionListener() {
		return this.mOnActionListener;
	}

	/**
	 * The layout is inflated with this view as its parent, so every findViewById below searches
	 * its children. Order matters here. The logo, legend and day/night view fields must be looked
	 * up before the set* calls that write to them, and every initial checked state is set before
	 * its listener is attached.
	 */
	private void initView(Context context) {

		this.context = context;
		settingContentView = LayoutInflater.from(context).inflate(
				R.layout.new_system_setting, this);
		// Default preferences are kept in sp, and the shared editor is used later by the welcome,
		// god-please, camera and overview toggles.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sp.edit();

		car_logo_1 = findViewById(R.id.car_logo_1);
		car_logo_2 = findViewById(R.id.car_logo_2);
		car_logo_3 = findViewById(R.id.car_logo_3);
		car_logo_4 = findViewById(R.id.car_logo_4);
		carLogoRadio1 = (RadioButton) findViewById(R.id.car_logo_radio1);
		carLogoRadio2 = (RadioButton) findViewById(R.id.car_logo_radio2);
		carLogoRadio3 = (RadioButton) findViewById(R.id.car_logo_radio3);
		carLogoRadio4 = (RadioButton) findViewById(R.id.car_logo_radio4);

		system_setting_d_n = findViewById(R.id.system_setting_d_n);
		system_setting_night = findViewById(R.id.system_setting_night);
		system_setting_day = findViewById(R.id.system_setting_day);

		system_setting_trace = findViewById(R.id.option_soft_view_trace);
		system_setting_trace.setOnClickListener(showTraceInfoListener);

		system_setting_navi_legend1 = findViewById(R.id.system_setting_navi_legend1);
		system_setting_navi_legend2 = findViewById(R.id.system_setting_navi_legend2);
		system_setting_navi_legend3 = findViewById(R.id.system_setting_navi_legend3);
		system_setting_btn_playnavi = (ImageView)findViewById(R.id.system_setting_btn_playnavi);
		// Announcement toggle. It reads the stored flag and saves the opposite value, so the
		// preference alone decides the direction. For example, the default true becomes switch_off
		// and a stored false.
		system_setting_btn_playnavi.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				ImageView iv = (ImageView)findViewById(R.id.system_setting_btn_playnavi);

				if(getPlayNavi()){
					iv.setImageResource(R.drawable.switch_off);
					savePlayNavi(false);
				}else{
					iv.setImageResource(R.drawable.switch_on);
					savePlayNavi(true);
				}
			}
		});
		// Paints the switch from the stored flag, which reads as true when it has never been
		// saved.
		initPlayNavi(getPlayNavi());

		// Each init* reads the current value and each set* only redraws its control. The
		// exceptions are initNaviViewType, which also updates the legend images, and setCarLogo,
		// which stores the logo code again and reapplies the car drawable to the map.
		setDayNightType(initDayNightType());// 昼夜模式
		setRouteInfoType(initRouteInfoType());// 实时路况
		setGodPleaseType(initGodPleaseType());// 上帝请开启
		setCameraBroadcastType(initCameraBroadcastType());// 电子眼语音
		setCameraBroadcastType2(initCameraBroadcastType2());//取消提示音
		setMapModeType(initNaviViewType());// 显示模式
		setCrossingZoom(initCrossingZoom());// 交叉口放大图
		setRouteInfoOverView(initRouteInfoOverView());// 道路简图
		setCityInfo(initCityName());
		setWelcomeVoice(getWelcomeVoice());
		findViewById(R.id.system_setting_btn_welcomvoice)
		.setOnClickListener(welcomVoiceClickListener);
		setCarLogo();// 车标

		// Listeners are attached only after the startup setChecked calls above. Otherwise those
		// calls would run the listeners and send the settings to the engine again.
		setCarLogListener(carLogoListener);
		setDayNightControlListener(dayNightModeListener);
		setCityClickListener(cityNameListener);
		setRouteInfoClickListener(routeInfoListener);
		setGodPleaseClickListener(godPleaseListener);
		setCameraBroadcastlickListener(cameraListener);
		setCameraBroadcastlickListener2(cameraListener2);
		setMapModeControl(mapModeListener);
		setCrossingZoomClickListener(crossingZoomListener);
		setRouteInfoOverViewClickListener(routeInfoOverViewListener);

		// The label's own text is wrapped in <u> tags and parsed with Html.fromHtml so it shows
		// underlined. Both links then go through clickListener, which dispatches on the view id.
		TextView crossing_text = (TextView) settingContentView.findViewById(R.id.system_setting_crossing_link_text);
		String crossing_textStr = crossing_text.getText().toString();
		crossing_textStr ="<u>"+crossing_textStr+"</u>";
		Spanned crossing_textSpan = Html.fromHtml(crossing_textStr);
		crossing_text.setText(crossing_textSpan);
		crossing_text.setOnClickListener(clickListener);

		TextView eyeDataLinek = (TextView) settingContentView.findViewById(R.id.system_setting_eyedata_link);
		String str = eyeDataLinek.getText().toString();
		str ="<u>"+str+"</u>";
		Spanned textSpan = Html.fromHtml(str);
		eyeDataLinek.setText(textSpan);

		eyeDataLinek.setOnClickListener(clickListener);


		RadioButton voiceCB1 = (RadioButton) findViewById(R.id.system_setting_play_type_rb_1);
		RadioButton voiceCB2 = (RadioButton) findViewById(R.id.system_setting_play_type_rb_2);
		RadioButton voiceCB3 = (RadioButton) findViewById(R.id.system_setting_play_type_rb_3);

		// Stored values 1 and 2 check the first two radios. Any other value, including the default
		// 3 when nothing is saved, checks the third.
		int voicePlayType = getVoicePlayTypeKey();

		if (voicePlayType == 1){
			voiceCB1.setChecked(true);
		}else if(voicePlayType == 2){
			voiceCB2.setChecked(true);
		}else{
			voiceCB3.setChecked(true);
		}

		RadioGroup rg = (RadioGroup) findViewById(R.id.system_setting_voiceplaytype_group);
		// Each choice sets the controller's speak mode one below the stored code; for example,
		// rb_1 sets mode 0 and stores 1. Any id other than rb_1 or rb_2 is handled as the third
		// radio.
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.system_setting_play_type_rb_1) {
					NaviManager.getNaviManager().getNaviController().setSpeakMode(0);
					saveVoicePlayTypeKey(1);

				} else if(checkedId == R.id.system_setting_play_type_rb_2) {
					NaviManager.getNaviManager().getNaviController().setSpeakMode(1);
					saveVoicePlayTypeKey(2);

				} else{
					NaviManager.getNaviManager().getNaviController().setSpeakMode(2);
					saveVoicePlayTypeKey(3);

				}
			}
		});

		system_setting_drivingrecorder = (RelativeLayout)findViewById(R.id.system_setting_drivingrecorder);
		system_setting_drivingrecorder.setOnClickListener(showRecordingSettingListener);

		// The switch image is seeded from MapActivityButtonSetter's current state, not from a
		// preference.
		isShowPrivilege = MapActivityButtonSetter.isOpen();
		act_privilege = (ImageView) findViewById(R.id.system_setting_btn_act_privilege);
		act_privilege.setImageResource(isShowPrivilege?R.drawable.switch_on:R.drawable.switch_off);
		act_privilege.setOnClickListener(privilegeClick);
	}

	/**
	 * Only draws the switch; the value comes from getPlayNavi.
	 */
	private void initPlayNavi(boolean isPlayNavi) {
		ImageView iv = (ImageView) findViewById(R.id.system_setting_btn_playnavi);
		if(isPlayNavi){
			iv.setImageResource(R.drawable.switch_on);
		}else{
			iv.setImageResource(R.drawable.switch_off);
		}
	}

	/**
	 * Must be called before the trace or recorder rows can work, since both use this event sink.
	 */
	public void setSettingViewEvent(OptionMainTabViewEvent event) {
		mOpentionViewEvent = event;
	}

	/**
	 * 获取导航播报开关
	 */
	public boolean getPlayNavi(){
		// Uses a fresh default-preferences instance; a missing key yields true, so announcements
		// count as on until the first save.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean res = sp.getBoolean("NAVIPLAYTYPEKEY",true);
		return res;
	}

	/**
	 * 保存导航播报开关
	 */
	public void savePlayNavi(boolean isPlay){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("NAVIPLAYTYPEKEY", isPlay);
		// commit() writes synchronously, so the next getPlayNavi call already sees the new value.
		ed.commit();
	}

	/**
	 * 获取语音播报模式
	 */
	public int getVoicePlayTypeKey(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields 3, which initView shows as the third radio.
		int cp = sp.getInt("VOICEPLAYTYPEKEY",3);
		return cp;
	}
	/**
	 * 保存语音模式。。。
	 */
	public void saveVoicePlayTypeKey(int voiceType){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("VOICEPLAYTYPEKEY", voiceType);
		ed.commit();
	}

	/** 昼夜模式 */
	public void setDayNightType(DayNightType type) {
		// Used at startup before dayNightModeListener is attached. It checks the radio for the
		// mode and then updates the three images.
		switch (type) {
		case TYPE_DAY:
			((RadioButton) findViewById(R.id.system_setting_radio_day))
			.setChecked(true);
			break;
		case TYPE_NIGHT:
			((RadioButton) findViewById(R.id.system_setting_radio_night))
			.setChecked(true);
			break;
		case TYPE_AUTO:
			((RadioButton) findViewById(R.id.system_setting_radio_auto))
			.setChecked(true);
			break;
		default:
			break;
		}
		udpateDayModeImageView(type);
	}

	/**
	 * Keeps exactly one image selected: AUTO selects d_n, NIGHT selects night and DAY selects day.
	 */
	public void udpateDayModeImageView(DayNightType type) {
		switch (type) {
		case TYPE_DAY:
			system_setting_d_n.setSelected(false);
			system_setting_night.setSelected(false);
			system_setting_day.setSelected(true);
			break;
		case TYPE_NIGHT:
			system_setting_d_n.setSelected(false);
			system_setting_night.setSelected(true);
			system_setting_day.setSelected(false);
			break;
		case TYPE_AUTO:
			system_setting_d_n.setSelected(true);
			system_setting_night.setSelected(false);
			system_setting_day.setSelected(false);
			break;
		default:
			break;
		}
	}

	/** 实时路况 */
	public void setRouteInfoType(RouteInfoType type) {
		// Only redraws the traffic switch; routeInfoListener turns traffic on or off in the map
		// itself.
		switch (type) {
		case TYPE_OFF:
			((ImageView) findViewById(R.id.system_setting_btn_route_info))
			.setImageResource(R.drawable.switch_off);
			break;
		case TYPE_ON:
			((ImageView) findViewById(R.id.system_setting_btn_route_info))
			.setImageResource(R.drawable.switch_on);
			break;
		default:
			break;
		}
	}
	/**
	 * 欢迎语音开关
	 * 
	 * @param welcomeVoice
	 */
	public void setWelcomeVoice(boolean welcomeVoice) {
		// false shows switch_off and true shows switch_on.
		if (!welcomeVoice) {
			((ImageView) findViewById(R.id.system_setting_btn_welcomvoice))
			.setImageResource(R.drawable.switch_off);
		} else {
			((ImageView) findViewById(R.id.system_setting_btn_welcomvoice))
			.setImageResource(R.drawable.switch_on);

		}
	}

	/**
	 * 欢迎语音开关记录,true为打开
	 * @param welcomeVoice
	 */
	public void saveWelcomeVoice(boolean welcomeVoice) {
		// Uses the shared editor and commits at once; getWelcomeVoice reads this key with a
		// default of true.
		editor.putBoolean("welcomevoice",welcomeVoice);
		editor.commit();
	}
	/**
	 * 欢迎语音开关状态
	 */
	public boolean getWelcomeVoice() {
		// A missing key yields true, so the first tap of the welcome switch turns it off.
		return sp.getBoolean("welcomevoice",
				true);
	}
	/** 上帝请开启 */
	public void setGodPleaseType(GodPleaseType type) {
		// Redraws only; godPleaseListener stores the value and notifies the activity.
		switch (type) {
		case TYPE_OFF:
			((ImageView) findViewById(R.id.system_setting_btn_god_please))
			.setImageResource(R.drawable.switch_off);
			break;
		case TYPE_ON:
			((ImageView) findViewById(R.id.system_setting_btn_god_please))
			.setImageResource(R.drawable.switch_on);
			break;
		default:
			break;
		}
	}

	/**
	 * The Boolean is unboxed, so the caller passes a value: the stored preference at startup or
	 * the new state from cameraListener.
	 */
	public void setCameraBroadcastType(Boolean type) {
		if (type) {
			((ImageView) findViewById(R.id.system_setting_camera_broadcast))
			.setImageResource(R.drawable.switch_on);
		} else {
			((ImageView) findViewById(R.id.system_setting_camera_broadcast))
			.setImageResource(R.drawable.switch_off);
		}
	}
	/**
	 * Draws the second switch, whose state is stored under ENABLENOROUTEPLAYSTATE.
	 */
	public void setCameraBroadcastType2(Boolean type) {
		if (type) {
			((ImageView) findViewById(R.id.system_setting_camera_broadcast_2))
			.setImageResource(R.drawable.switch_on);
		} else {
			((ImageView) findViewById(R.id.system_setting_camera_broadcast_2))
			.setImageResource(R.drawable.switch_off);
		}
	}

	/** 地图模式 */
	public void setMapModeType(NaviViewType type) {
		// Checks only the radio; the legend images are updated by initNaviViewType or
		// mapModeListener.
		switch (type) {
		case TYPE_NORTH:
			((RadioButton) findViewById(R.id.system_setting_radio_north))
			.setChecked(true);
			break;
		case TYPE_CAR:
			((RadioButton) findViewById(R.id.system_setting_radio_car))
			.setChecked(true);
			break;
		case TYPE_3D:
			((RadioButton) findViewById(R.id.system_setting_radio_3d))
			.setChecked(true);
			break;
		default:
			break;
		}
	}

	/** 交叉口放大图 */
	public void setCrossingZoom(CrossingZoom type) {
		// Redraws only; crossingZoomListener writes the value back to the application.
		switch (type) {
		case TYPE_OFF:
			((ImageView) findViewById(R.id.system_setting_btn_crossing_zoom))
			.setImageResource(R.drawable.switch_off);
			break;
		case TYPE_ON:
			((ImageView) findViewById(R.id.system_setting_btn_crossing_zoom))
			.setImageResource(R.drawable.switch_on);
			break;
		default:
			break;
		}
	}

	/** 道路简图 */
	public void setRouteInfoOverView(RouteInfoOverView type) {
		// Redraws only; routeInfoOverViewListener stores the value and notifies the navigation
		// view.
		switch (type) {
		case TYPE_OFF:
			((ImageView) findViewById(R.id.system_setting_btn_route_info_overview))
			.setImageResource(R.drawable.switch_off);
			break;
		case TYPE_ON:
			((ImageView) findViewById(R.id.system_setting_btn_route_info_overview))
			.setImageResource(R.drawable.switch_on);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置城市名称
	 * 
	 * @param cityName
	 */
	public void setCityInfo(String cityName) {
		// A null or empty name leaves the button's layout text in place.
		if (cityName != null && !"".equals(cityName)) {
			((Button) findViewById(R.id.system_setting_city_btn))
			.setText(cityName);
		}
	}

	/** 昼夜模式选择 */
	public void setDayNightControlListener(OnCheckedChangeListener listener) {
		((RadioGroup) findViewById(R.id.system_setting_control_day_night))
		.setOnCheckedChangeListener(listener);
	}

	/** 车标选择 */
	public void setCarLogListener(OnCheckedChangeListener listener) {
		((RadioGroup) findViewById(R.id.car_logo_radio))
		.setOnCheckedChangeListener(listener);
	}

	/** 城市选择 */
	public void setCityClickListener(OnClickListener listener) {
		// At startup this receives cityNameListener, which opens the city picker.
		findViewById(R.id.system_setting_city_btn).setOnClickListener(listener);
	}

	/** 路况显示控制 */
	public void setRouteInfoClickListener(OnClickListener listener) {
		findViewById(R.id.system_setting_btn_route_info).setOnClickListener(
				listener);
	}

	/** 上帝请开启 */
	public void setGodPleaseClickListener(OnClickListener listener) {
		findViewById(R.id.system_setting_btn_god_please).setOnClickListener(
				listener);
	}

	/** 电子眼语言开关 */
	public void setCameraBroadcastlickListener(OnClickListener listener) {
		findViewById(R.id.system_setting_camera_broadcast).setOnClickListener(
				listener);
	}
	public void setCameraBroadcastlickListener2(OnClickListener listener) {
		findViewById(R.id.system_setting_camera_broadcast_2).setOnClickListener(
				listener);
	}

	/** 地图显示模式 */
	public void setMapModeControl(OnCheckedChangeListener listener) {
		((RadioGroup) findViewById(R.id.system_setting_control_map_mode))
		.setOnCheckedChangeListener(listener);
	}

	/** 交叉口放大图 */
	public void setCrossingZoomClickListener(OnClickListener listener) {
		findViewById(R.id.system_setting_btn_crossing_zoom)
		.setOnClickListener(listener);
	}

	/** 路况条是否展开显示 */
	public void setRouteInfoOverViewClickListener(OnClickListener listener) {
		findViewById(R.id.system_setting_btn_route_info_overview)
		.setOnClickListener(listener);
	}

	/**
	 * 获取并设置昼夜模式
	 * 
	 * @return
	 */
	private DayNightType initDayNightType() {
		// Maps the application's night mode code: 1 to DAY, 2 to NIGHT and 3 to AUTO. Any other
		// code, such as -1, falls back to DAY.
		DayNightType type;
		int mode = ((NaviApplication) context.getApplicationContext())
		.getNightMode(context);
		switch (mode) {
		case 1:

			type = DayNightType.TYPE_DAY;
			break;
		case 2:
			type = DayNightType.TYPE_NIGHT;
			break;
		case 3:
			type = DayNightType.TYPE_AUTO;
			break;

		default:
			type = DayNightType.TYPE_DAY;
			break;

		}
		return type;
	}

	/**
	 * 获取并设置实时路况开关
	 * 
	 * @return
	 */
	private RouteInfoType initRouteInfoType() {

		// Reads the map controller's live traffic flag instead of a preference, so the switch
		// shows the map's actual state. routeInfoListener calls this on every tap to choose the
		// direction.
		boolean isTraffic = NaviManager.getNaviManager().getNaviMapView()
		.getController().isTraffic();
		return isTraffic ? RouteInfoType.TYPE_ON : RouteInfoType.TYPE_OFF;
	}

	/**
	 * 获取并设置上帝请开启开关
	 * 
	 * @return
	 */
	private GodPleaseType initGodPleaseType() {
		// The key defaults to false, so this switch starts off until it is first saved.
		boolean b = sp.getBoolean("gold_choice", false);
		return b ? GodPleaseType.TYPE_ON : GodPleaseType.TYPE_OFF;

	}

	/**
	 * 获取并设置电子眼语音开关
	 * 
	 * @return
	 */
	private Boolean initCameraBroadcastType() {
		// The key defaults to true, so camera announcements count as on until first saved.
		boolean b = sp.getBoolean("camerabroadcast_setting", true);
		return b;
	}
	/**
	 * 获取无路线播报开关
	 * 
	 * @return
	 */
	private Boolean initCameraBroadcastType2() {
		// The key defaults to true, so this switch starts on until it is first saved.
		boolean b = sp.getBoolean("ENABLENOROUTEPLAYSTATE", true);
		return b;
	}

	/**
	 * 获取并设置 上北/普车模式开关
	 * 
	 * @return
	 */
	private NaviViewType initNaviViewType() {
		// Maps display mode 1 to NORTH, 2 to CAR and 4 to 3D. A code of 3 or any other value keeps
		// the NORTH default. It also updates the legend images, so calling it is not read-only.
		int mode = ((NaviApplication) context.getApplicationContext())
		.getNewDisplayMode(context);
		NaviViewType type = NaviViewType.TYPE_NORTH;
		switch (mode) {
		case 1:
			type = NaviViewType.TYPE_NORTH;
			break;
		case 2:
			type = NaviViewType.TYPE_CAR;
			break;

		case 4:
			type = NaviViewType.TYPE_3D;
			break;

		default:
			break;
		}
		udpateNaviModeImageView(type);
		return type;
	}

	/**
	 * Keeps exactly one of the three legend views selected, matching the chosen orientation.
	 */
	public void udpateNaviModeImageView(NaviViewType type) {
		switch (type) {
		case TYPE_NORTH:
			system_setting_navi_legend1.setSelected(true);
			system_setting_navi_legend2.setSelected(false);
			system_setting_navi_legend3.setSelected(false);
			break;
		case TYPE_CAR:
			system_setting_navi_legend1.setSelected(false);
			system_setting_navi_legend2.setSelected(true);
			system_setting_navi_legend3.setSelected(false);
			break;
		case TYPE_3D:
			system_setting_navi_legend1.setSelected(false);
			system_setting_navi_legend2.setSelected(false);
			system_setting_navi_legend3.setSelected(true);
			break;
		default:
			break;
		}

	}
	/**
	 * 获取并设置交叉口放大图标开关
	 * 
	 * @return
	 */
	private CrossingZoom initCrossingZoom() {
		// The state lives in the application rather than in preferences, and crossingZoomListener
		// calls this on each tap to choose the new value.
		Boolean b = ((NaviApplication) context.getApplicationContext())
		.getInterEnlarge();
		return b ? CrossingZoom.TYPE_ON : CrossingZoom.TYPE_OFF;

	}

	/**
	 * 获取并设置 区间简易放大图开关
	 * 
	 * @return
	 */
	private RouteInfoOverView initRouteInfoOverView() {
		// The key defaults to true, so the overview switch starts on when it has never been saved.
		boolean routeInfoType = sp.getBoolean("realtraffic_block", true);
		return routeInfoType ? RouteInfoOverView.TYPE_ON
				: RouteInfoOverView.TYPE_OFF;
	}

	/**
	 * 获取城市名称
	 * 
	 * @return
	 */
	private String initCityName() {
		// Prefers the city of the application's centre POI. When there is no POI, or its city is
		// null or empty by StringUtil.isNull, it falls back to the last saved location city. A
		// fixed default name is used when that was never saved.
		if (((NaviApplication) context.getApplicationContext()).getCenterPoi() == null) {
			return sp.getString("lastlocationcity", "北京市");
		}
		String cityName = ((NaviApplication) context.getApplicationContext()).getCenterPoi().getCity();
		if (cityName == null || StringUtil.isNull(cityName)) {
			cityName = sp.getString("lastlocationcity", "北京市");
		}
		return cityName;
	}

	/**
	 * 初始化车标
	 */
	public void setCarLogo() {
		// Codes outside 0 to 3 leave every logo unselected and the map's car drawable untouched.
		int value = ((NaviApplication) context.getApplicationContext())
		.getCarLogoMode(context);
		switch (value) {
		case RED_CAR_3D_LOGO:
			setCarLogoView1();
			break;
		case DEFAULT_LOGO:
			setCarLogoView2();
			break;
		case BENZ_LOGO:
			setCarLogoView3();
			break;
		case LAN_LOGO:
			setCarLogoView4();
			break;

		default:
			break;
		}
	}

	/**
	 * Selects view and radio 1 and clears the other three, stores RED_CAR_3D_LOGO in the
	 * application, sets the halo background and a 3D model as the car drawable on the map's UI
	 * controller, and calls postInvalidate so the map redraws.
	 */
	private void setCarLogoView1() {
		car_logo_1.setSelected(true);
		car_logo_2.setSelected(false);
		car_logo_3.setSelected(false);
		car_logo_4.setSelected(false);
		// Setting the radios by hand keeps them in step when this runs from setCarLogo at startup;
		// when reached from carLogoListener the clicked radio is already checked.
		carLogoRadio1.setChecked(true);
		carLogoRadio2.setChecked(false);
		carLogoRadio3.setChecked(false);
		carLogoRadio4.setChecked(false);
		((NaviApplication) context.getApplicationContext()).setCarLogo(
				context, RED_CAR_3D_LOGO);
		// 红色小车
		NaviManager.getNaviManager().getNaviMapView().getUiController()
		.setCarBgDrawable("res/loc/ic_car_halos.png");
		NaviManager.getNaviManager().getNaviMapView().getUiController()
		.setCarDrawable("res/models/red_car.obj");
		NaviManager.getNaviManager().getNaviMapView().postInvalidate();
	}

	/**
	 * Same steps as setCarLogoView1, for logo 2 with DEFAULT_LOGO and a flat car image.
	 */
	private void setCarLogoView2() {
		car_logo_1.setSelected(false);
		car_logo_2.setSelected(true);
		car_logo_3.setSelected(false);
		car_logo_4.setSelected(false);
		carLogoRadio1.setChecked(false);
		carLogoRadio2.setChecked(true);
		carLogoRadio3.setChecked(false);
		carLogoRadio4.setChecked(false);
		((NaviApplication) context.getApplicationContext()).setCarLogo(
				context, DEFAULT_LOGO);
		// 蓝色小车
		NaviManager.getNaviManager().getNaviMapView().getUiController()
		.setCarBgDrawable("res/loc/ic_car_halos.png");
		NaviManager.getNaviManager().getNaviMapView().getUiController()
		.setCarDrawable("res/loc/cars0.png");
		NaviManager.getNaviManager().getNaviMapView().postInvalidate();
	}

	/**
	 * Same steps as setCarLogoView1, for logo 3 with BENZ_LOGO and its own car image.
	 */
	private void setCarLogoView3() {
		car_logo_1.setSelected(false);
		car_logo_2.setSelected(false);
		car_logo_3.setSelected(true);
		car_logo_4.setSelected(false);
		carLogoRadio1.setChecked(false);
		carLogoRadio2.setChecked(false);
		carLogoRadio3.setChecked(true);
		carLogoRadio4.setChecked(false);
		((NaviApplication) context.getApplicationContext()).setCarLogo(
				context, BENZ_LOGO);
		// 奔驰小车
		NaviManager.getNaviManager().getNaviMapView().getUiController()
		.setCarBgDrawable("res/loc/ic_car_halos.png");
		NaviManager.getNaviManager().getNaviMapView().getUiController()
		.setCarDrawable("res/loc/car_open.png");
		NaviManager.getNaviManager().getNaviMapView().postInvalidate();
	}

	/**
	 * Same steps as setCarLogoView1, for logo 4 with LAN_LOGO and its own car image.
	 */
	private void setCarLogoView4() {
		car_logo_1.setSelected(false);
		car_logo_2.setSelected(false);
		car_logo_3.setSelected(false);
		car_logo_4.setSelected(true);
		carLogoRadio1.setChecked(false);
		carLogoRadio2.setChecked(false);
		carLogoRadio3.setChecked(false);
		carLogoRadio4.setChecked(true);
		((NaviApplication) context.getApplicationContext()).setCarLogo(
				context, LAN_LOGO);
		// 兰博基尼
		NaviManager.getNaviManager().getNaviMapView().getUiController()
		.setCarBgDrawable("res/loc/ic_car_halos.png");
		NaviManager.getNaviManager().getNaviMapView().getUiController()
		.setCarDrawable("res/loc/car_sport.png");
		NaviManager.getNaviManager().getNaviMapView().postInvalidate();
	}

	// ==================以下为点击事件==================

	OnCheckedChangeListener carLogoListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Each radio id goes to its setCarLogoViewN, which stores the code and updates the
			// map; any other id is ignored.
			switch (checkedId) {
			case R.id.car_logo_radio1:
				setCarLogoView1();
				break;
			case R.id.car_logo_radio2:
				setCarLogoView2();
				break;
			case R.id.car_logo_radio3:
				setCarLogoView3();
				break;
			case R.id.car_logo_radio4:
				setCarLogoView4();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 昼夜模式监听
	 */
	OnCheckedChangeListener dayNightModeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Day maps to 1, night to 2 and auto to 3, the same codes initDayNightType reads back.
			// An unmatched id leaves -1 with the DAY images.
			int nightMode = -1;
			String mode = "";
			DayNightType dayNigthMode = DayNightType.TYPE_DAY;
			switch (checkedId) {
			case R.id.system_setting_radio_day:
				nightMode = 1;
				mode = "白天模式";
				break;
			case R.id.system_setting_radio_night:
				nightMode = 2;
				mode = "夜晚模式";
				dayNigthMode = DayNightType.TYPE_NIGHT;
				break;
			case R.id.system_setting_radio_auto:
				nightMode = 3;
				mode = "自动模式";
				dayNigthMode = DayNightType.TYPE_AUTO;
				break;

			default:
				break;
			}
			// Updates the images and reports the mode label to the statistics hook. It then stores
			// the code with setNightMode and passes it to setMapNightMode.
			udpateDayModeImageView(dayNigthMode);
			MapbarExternal.onEvent(context, mode);
			((NaviApplication) context.getApplicationContext())
			.setNightMode(context, nightMode);
			((NaviApplication) context.getApplicationContext())
			.setMapNightMode(context, nightMode);//白天模式还是夜间模式
		}
	};

	/**
	 * 地图显示模式监听
	 */
	OnCheckedChangeListener mapModeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// North maps to 1, car to 2 and 3D to 4, matching initNaviViewType. An unmatched id
			// keeps -1 with the NORTH legend.
			int mapMode = -1;
			NaviViewType type = NaviViewType.TYPE_NORTH;
			switch (checkedId) {
			case R.id.system_setting_radio_north:
				mapMode = 1;
				type = NaviViewType.TYPE_NORTH;
				break;
			case R.id.system_setting_radio_car:
				mapMode = 2;
				type = NaviViewType.TYPE_CAR;
				break;
			case R.id.system_setting_radio_3d:
				mapMode = 4;
				type = NaviViewType.TYPE_3D;
				break;

			default:
				break;
			}
			// The code is sent to the navigation view as event 29 and then stored through both
			// setDisplayMode and setNewDisplayMode. Only the new display mode is read back by
			// initNaviViewType.
			udpateNaviModeImageView(type);
			// 发送显示模式
			NaviManager.getNaviManager().sendNaviViewEvents(
					29, Integer.valueOf(mapMode));

			((NaviApplication) context.getApplicationContext()).setDisplayMode(
					context, mapMode);
			((NaviApplication) context.getApplicationContext()).setNewDisplayMode(
					context, mapMode);
		}
	};

	/**
	 * 区间简易放大图 点击事件
	 */
	OnClickListener routeInfoOverViewListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The current state is read from the preference, not the image. For example, a saved
			// true redraws as off, commits false, passes false to setOpenTrafficBlock and sends
			// event 41 with false.
			boolean flag = false;
			RouteInfoOverView type = initRouteInfoOverView();

			switch (type) {
			case TYPE_OFF:
				flag = true;
				setRouteInfoOverView(RouteInfoOverView.TYPE_ON);
				break;
			case TYPE_ON:
				flag = false;
				setRouteInfoOverView(RouteInfoOverView.TYPE_OFF);
				break;
			default:
				break;
			}
			editor.putBoolean("realtraffic_block", flag);
			editor.commit();
			((NaviApplication) context.getApplicationContext())
			.setOpenTrafficBlock(flag);
			// 发送区间简易放大图
			NaviManager.getNaviManager().sendNaviViewEvents(
					41, Boolean.valueOf(flag));
		}
	};

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Does nothing until setOnActionListener has been called. The crossing link calls
			// goTODataView and the eye-data link calls goTOEyeDataView.
			if (v == null || mOnActionListener == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.system_setting_crossing_link_text:
				mOnActionListener.goTODataView();
				break;
			case R.id.system_setting_eyedata_link:
				mOnActionListener.goTOEyeDataView();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 交叉口放大图 点击事件
	 */
	OnClickListener crossingZoomListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Flips the application's current value and writes it back only through
			// setInterEnlarge; no preference is touched here.
			boolean flag = false;
			CrossingZoom type = initCrossingZoom();
			switch (type) {
			case TYPE_OFF:
				flag = true;
				setCrossingZoom(CrossingZoom.TYPE_ON);
				break;
			case TYPE_ON:
				flag = false;
				setCrossingZoom(CrossingZoom.TYPE_OFF);
				break;
			default:
				break;
			}
			((NaviApplication) context.getApplicationContext())
			.setInterEnlarge(flag);
		}
	};

	/**
	 * 上帝请开启 点击事件
	 */
	OnClickListener godPleaseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The gold_choice preference decides the direction, and the new value is committed
			// before the activity is notified.
			boolean isselect = false;

			switch (initGodPleaseType()) {
			case TYPE_OFF:
				isselect = true;
				setGodPleaseType(GodPleaseType.TYPE_ON);
				break;
			case TYPE_ON:
				isselect = false;

				setGodPleaseType(GodPleaseType.TYPE_OFF);
				break;
			default:
				break;
			}

			editor.putBoolean("gold_choice", isselect);
			editor.commit();

			// The context is cast to MapViewActivity, and its handler gets message 0 when
			// switching on and 1 when switching off. Any exception, such as a context of another
			// type, is swallowed, and the stored preference stays changed.
			try {
				Handler h = ((MapViewActivity) context).getGodHandler();
				h.sendEmptyMessage(isselect ? 0 : 1);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 路况控制 点击事件
	 */
	OnClickListener routeInfoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The direction comes from the map's live traffic flag, not from the switch image.
			switch (initRouteInfoType()) {
			case TYPE_OFF:
				// This key defaults to true, which means the confirmation dialog is shown. It
				// becomes false only when the user confirms with the box ticked, after which
				// traffic turns on with no dialog.
				final boolean isAlert = sp.getBoolean("shard_key_not_alert",
						true);
				if (!isAlert) {
					// Turns traffic on in the map controller, sends event 24 with true to the
					// navigation view, and redraws the switch.
					NaviManager.getNaviManager().getNaviMapView()
					.getController().setTraffic(true);
					NaviManager.getNaviManager().sendNaviViewEvents(
							24, Boolean.valueOf(true));
					setRouteInfoType(RouteInfoType.TYPE_ON);
				} else {
					// The dialog is shown first and its content is then replaced with the checkbox
					// layout, so the lookups below find views in that layout.
					final AlertDialog dialog = new AlertDialog.Builder(context)
					.create();
					dialog.show();
					dialog.setContentView(R.layout.navi_dialog_checkbox);

					final CheckBox cb = (CheckBox) dialog
							.findViewById(R.id.checkbox1);
					TextView tv = (TextView) dialog.findViewById(R.id.tv_txt1);
					tv.setText(R.string.dialog_msg_navi_tmc);
					dialog.findViewById(R.id.navi_dialog_item1)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Tapping anywhere on the row toggles the checkbox.
									if (cb.isChecked()) {
										cb.setChecked(false);
									} else {
										cb.setChecked(true);
									}
								}
							});
					dialog.findViewById(R.id.route_dialog_confirm)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Confirm runs the same three steps as the no-dialog path and,
									// if the box is ticked, stores false so later taps skip the
									// dialog.
									dialog.cancel();
									NaviManager.getNaviManager()
											.getNaviMapView().getController()
											.setTraffic(true);
									NaviManager.getNaviManager()
											.sendNaviViewEvents(
													24, Boolean.valueOf(true));
									setRouteInfoType(RouteInfoType.TYPE_ON);
									if (cb.isChecked()) {
										editor.putBoolean(
												"shard_key_not_alert", false)
												.commit();
									}
								}
							});
					dialog.findViewById(R.id.route_dialog_cancel)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Cancel only closes the dialog; traffic and the switch stay
									// off.
									dialog.cancel();
								}
							});

				}

				break;
			case TYPE_ON:
				// Turning traffic off never asks for confirmation. It redraws the switch, clears
				// traffic in the controller and sends event 24 with false.
				setRouteInfoType(RouteInfoType.TYPE_OFF);
				NaviManager.getNaviManager().getNaviMapView().getController()
						.setTraffic(false);
				NaviManager.getNaviManager().sendNaviViewEvents(
						24, Boolean.valueOf(false));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 欢迎语音开关
	 */
	View.OnClickListener welcomVoiceClickListener =  new OnClickListener() {

		@Override
		public void onClick(View v) {
                // Inverts the stored flag, redraws the switch and then commits the new value.
                boolean welcomeVoice = getWelcomeVoice() ? false : true;
				setWelcomeVoice(welcomeVoice);
				saveWelcomeVoice(welcomeVoice);
				
		}
	};
	
	/**
	 * 电子眼语音 点击事件
	 */
	OnClickListener cameraListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean cameraState = true;
			// Inverts the stored flag. For example, the default true redraws as switch_off,
			// commits false and calls CameraSystem.enableVoice(false).
			cameraState = initCameraBroadcastType() ? false : true;
			setCameraBroadcastType(cameraState);
			editor.putBoolean("camerabroadcast_setting", cameraState);
			editor.commit();

			CameraSystem.enableVoice(cameraState);
		}
	};
	/**
	 * 无路线播报 点击事件
	 */
	OnClickListener cameraListener2 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean cameraState = true;
			// Here cameraState holds the old value, so each use below negates it. For example, an
			// old true gives switch_off, stores false and passes false to enableNoRoutePlay.
			cameraState = initCameraBroadcastType2();
			setCameraBroadcastType2(!cameraState);
			editor.putBoolean("ENABLENOROUTEPLAYSTATE", !cameraState);
			editor.commit();
			NaviManager.getNaviManager().getNaviController()
					.enableNoRoutePlay(cameraState ? false : true);
		}
	};

	/**
	 * 城市 点击事件
	 */

	OnClickListener cityNameListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reports a pause to the statistics hook under a fixed activity name, then starts
			// CityActivity for a result. The context is cast to Activity, so the result comes back
			// to its onActivityResult with request code 123.
			MapbarExternal
					.onPause(context, "com.ellaza.android.gpsnavi.SystemSettingActivity");

			Intent intent = new Intent(context, CityActivity.class);
			((Activity) context)
					.startActivityForResult(intent, 123);
		}
	};

	/**
	 * Implemented by the host to open the two data screens behind the underlined crossing and
	 * eye-data labels.
	 */
	public interface OnActionListener {
		public void goTODataView();

		public void goTOEyeDataView();

	}
}
