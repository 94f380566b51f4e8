/*
 * Drives a compass button that mirrors the map's rotation and tilt, switches the map among
 * north-up, heading-up and 3D display via NaviController.setNaviType(0/1/2), and shows a warning
 * strip with a distance bar for monitored road objects. initView registers this view with the
 * NaviManager singleton three times: as the map-attribute listener, as a data-change listener and
 * as a navi view controller. Integer event codes reach onNaviViewChangeEvent, and onClick sends
 * codes back through NaviManager. The handlers share mValues, mCompassKey, the isNavi/isTopPos
 * flags, changeObj and cmr_distance, and every redraw goes through updateCompass.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.maps.listener.OnMapAttrsChangeListener;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.CompassAnimation;
import com.ellaza.android.trybuynavi.map.NaviManager;

public class MapCompassBar extends LinearLayout implements View.OnClickListener, NaviManager.NaviDataChange, NaviViewEvents {
	
	public static final int CHANGE_TODAY_MODE_TIME = 1000 * 60 * 1;//变日间模式需要的时间(毫秒)
	public static final int CHANGE_NIGHT_MODE_TIME = 1000 * 60 * 3;//变夜间模式需要的时间(毫秒)
	/**
	 * Bit flags, so MODE_AUTO is 0x01 | 0x02 = 0x03 and holds both the day and the night bit.
	 */
	public static final int MODE_DAY = 0x01;
	public static final int MODE_NIGHT = MODE_DAY << 1;
	public static final int MODE_AUTO = MODE_DAY | MODE_NIGHT;
	
	private View map_compassbar = null;
	/**
	 * Index 0 holds the map rotation in degrees as the listener reports it. Index 1 holds (90 -
	 * elevation) / 2, so elevation 90 gives 0 and elevation 30 gives 30.
	 */
	private float [] mValues = {0.0f,0.0f};
	private Context mContext;
	Bitmap mBmp = null;
	private LinearLayout imbtn_compass ;
	private NaviController mNaviController;
	/**
	 * Current display mode; changeCompass reads it to choose the next mode in the cycle.
	 */
	private int mCompassKey=COMPASS_STATE_NORMAL;
	/**
	 * The values 1, 2 and 4 also arrive as the Integer payload of events 29 and 291, and are
	 * passed to NaviApplication.setDisplayMode.
	 */
	public static final int COMPASS_STATE_NORMAL=1;
	public static final int COMPASS_STATE_TURN=COMPASS_STATE_NORMAL<<1;
	public static final int COMPASS_STATE_3D=COMPASS_STATE_TURN<<1;
	private CompassAnimation myAni = new CompassAnimation();
	
	public static final int COMPASS_ID_MAP = 0x01;
	public static final int COMPASS_ID_VIEW = 0x02;
	/**
	 * changeCompass acts only while this equals COMPASS_ID_MAP; any other id turns compass changes
	 * from event 32 or 58 into no-ops.
	 */
	private int compassId = COMPASS_ID_MAP;
	
	private View eyeProgressView;
	private TextView eyeSpeed;
	private ProgressBar disProgress;
	private TextView disText;
	
	private NaviManager.NaviViewType naviViewType = NaviManager.NaviViewType.maps;
	public MapCompassBar(Context context) {
		super(context);
		initView(context);
	}
	
	public MapCompassBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	
	private ViewEventAbs mViewEvent;
	public void setViewEvent(ViewEventAbs e) {
		mViewEvent = e;
	}
	
	private void initView(Context context){
		mContext = context;
		// Inflating with a null root ignores the layout's root params. The inflated tree is
		// attached as this view's only child at the end of initView.
		map_compassbar = LayoutInflater.from(mContext).inflate(R.layout.map_compassbar, null);
		imbtn_compass = (LinearLayout) map_compassbar.findViewById(R.id.imbtn_compass);
		eyeProgressView = map_compassbar.findViewById(R.id.rl_eye_info);
		eyeSpeed = (TextView) map_compassbar.findViewById(R.id.eye_speed);
		disProgress = (ProgressBar) map_compassbar.findViewById(R.id.eye_progress);
		disText = (TextView) map_compassbar.findViewById(R.id.eye_dis);
		mBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_compass);
		mNaviController = NaviManager.getNaviManager().getNaviController();
		imbtn_compass.setOnClickListener(this);
		// Only elevation and rotation changes are handled; the other callbacks are empty.
		NaviManager.getNaviManager().setMapAttrsListener(new OnMapAttrsChangeListener(){
			@Override
			public void onElevationChanged(float elevation) {
				mValues[1] = (90 - elevation) / 2;
				updateCompass();
				// setVisibility may still refuse this request while there is no route and the
				// rotation is 0.
				if (elevation != 90) {
					setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onMapLockState(boolean isLocked) {
				
			}

			@Override
			public void onMapSizeChanged(int width, int height) {
				
			}

			@Override
			public void onMapZoomChanged(int zoomScale) {
				
			}

			@Override
			public void onMoveChanged() {
				
			}

			@Override
			public void onRotationChanged(float rotation) {
				// The bar is left as it is when the map points north and there is neither real
				// navigation nor a simulation, or while the expand view is shown. Otherwise it is
				// shown, and a tip is attached when no route exists. The rotation is stored and
				// redrawn in both cases.
				if ((rotation == 0 && !NaviManager.getNaviManager().getNaviController().isRealNaving() 
						&& !NaviManager.getNaviManager().getNaviController().isSimulating())
						|| ifExpandShow) {

				} else {
					setVisibility(View.VISIBLE);
					imbtn_compass.setVisibility(View.VISIBLE);
					if (!NaviManager.getNaviManager().getNaviController().isRouteExist()) {
						NaviManager.getNaviManager().showButtonTip(imbtn_compass, "点击恢复2D平面角度正北向上");
					}
				}
				mValues[0] = rotation;
				updateCompass();
			}

			@Override
			public void onZoomChanged(float scale, PointF ptZoomAnchor) {
				
			}

			@Override
			public void onMapScaleChanged(int scaleInfo) {
				
			}

			@Override
			public void onChangeStart() {
				
			}

			@Override
			public void onChangeStop() {
				
			}

			@Override
			public void onMapShowExpandView(boolean isShow) {
				
			}
			
		});
		NaviManager.getNaviManager().addDataChangeListener(this);
		NaviManager.getNaviManager().addNaviViewControllers(this);
		addView(map_compassbar);
	}
	
	/**
	 * Callers must update mValues first. The same CompassAnimation instance gets both angles and
	 * is restarted on the button.
	 */
	public void updateCompass() {
		myAni.setElevationDegree(mValues[1]);
		myAni.setRotationDegree(mValues[0]);
		imbtn_compass.startAnimation(myAni);
	}
	
	@Override
	public void setVisibility(int visibility) {
		// A request to show is dropped while no route exists and the stored rotation is exactly 0.
		// Hide requests always pass through.
		if (visibility == View.VISIBLE) {
			if (!NaviManager.getNaviManager().getNaviController().isRouteExist() && mValues[0] == 0.0f) {

			} else {
				super.setVisibility(visibility);
			}
		} else {
			super.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imbtn_compass:
			// Cleared so that a later drawCompass3D shows no tip unless event 32 stores a new
			// source object.
			changeObj = null;
			// With a route and map operation type 0, the click sends code 58, which case 58
			// handles with changeCompass(true, false). Otherwise the map returns to north-up
			// without saving the setting.
			if (NaviManager.getNaviManager().getNaviController().isRouteExist() 
					&& NaviManager.getNaviManager().getNaviController().getMapOperationType() == 0) {
				NaviManager.getNaviManager().sendNaviViewEvents(58);
			} else {
				drawCompassNormal(false);
				NaviManager.getNaviManager().sendNaviViewEvents(36, R.drawable.mylocation_my);
			}
			break;
		}
	}
	
	public void setCompassId(int compassId) {
		this.compassId = compassId;
	}

	/**
	 * isBtn marks a request from the location button and isCompassView a request from the compass
	 * view. Without a route, either flag short-circuits: the compass view resets to north-up, and
	 * the button sends event 32 and enables location. Otherwise the mode cycles NORMAL to 3D when
	 * there is no route or to TURN when there is one, 3D to NORMAL, and TURN to 3D. The display
	 * mode is saved only when a route exists, because isRouteExist is passed as isSyn.
	 */
	private void changeCompass(boolean isBtn,boolean isCompassView) {
		if(compassId == COMPASS_ID_MAP){
			if (!NaviManager.getNaviManager().getNaviController().isRouteExist() 
					&& (isBtn || isCompassView)) {
				if (isCompassView) {
					drawCompassNormal(false);
				} else {
					NaviManager.getNaviManager().sendNaviViewEvents(32);
					NaviManager.getNaviManager().enableLoc();
				}
			} else if(mCompassKey == COMPASS_STATE_NORMAL){
				// Zeroing the rotation makes the updateCompass at the end draw the needle pointing
				// north.
				mValues[0] = 0;
				if (!NaviManager.getNaviManager().getNaviController().isRouteExist()) {
					drawCompass3D(false);
					MapbarExternal.onEvent(mContext, "navi_event", "正北变3D");
				} else {
					drawCompassTurn(NaviManager.getNaviManager().getNaviController().isRouteExist());
					MapbarExternal.onEvent(mContext, "navi_event", "正北变车头");
				}
				
			}else if(mCompassKey == COMPASS_STATE_3D){
				drawCompassNormal(NaviManager.getNaviManager().getNaviController().isRouteExist());
				MapbarExternal.onEvent(mContext, "navi_event", "3D变正北");
			}else{
				// Zeroing the tilt value draws the compass flat before the 3D mode applies.
				mValues[1]=0;
				drawCompass3D(NaviManager.getNaviManager().getNaviController().isRouteExist());
				MapbarExternal.onEvent(mContext, "navi_event", "车头变3D");
			}
			updateCompass();
		}
	}
	
	/**
	 * 切换到正北模式
	 */
	private void drawCompassNormal(boolean isSyn){
		// The controller is fetched again on every call. A sync request without a route returns
		// before any state changes.
		mNaviController = NaviManager.getNaviManager().getNaviController();
		if(isSyn && !mNaviController.isRouteExist()) {
			return ;
		}
		mCompassKey = COMPASS_STATE_NORMAL;
		mNaviController.setNaviType(0);
		if (mNaviController.isRouteExist() && isSyn) {
            ((NaviApplication) mContext.getApplicationContext()).setDisplayMode(mContext, COMPASS_STATE_NORMAL);
        }
		// Leaving 3D stops the 3D compass direction listening enabled in drawCompass3D.
		unregisterListener();
		NaviManager.getNaviManager().sendNaviViewEvents(36, R.drawable.mylocation_normal);
	}
	
	/**
	 * 切换到3D模式
	 */
	private void drawCompass3D(boolean isSyn){
		mNaviController = NaviManager.getNaviManager().getNaviController();
		if(isSyn && !mNaviController.isRouteExist()) {
			return ;
		}
		// The mode key is set before the null check below, so it changes even when no controller
		// is available.
		mCompassKey = COMPASS_STATE_3D;
		if(mNaviController!=null){
			mNaviController.setNaviType(2);
			if (mNaviController.isRouteExist() && isSyn) {
			    ((NaviApplication) mContext.getApplicationContext()).setDisplayMode(mContext, COMPASS_STATE_3D);
	        }
			setVisibility(View.VISIBLE);
			// The 3D compass listening and the tip start only when event 32 stored an ImageButton
			// as changeObj, no simulation runs and the map operation type is not 0.
			if (changeObj instanceof ImageButton && 
					!NaviManager.getNaviManager().getNaviController().isSimulating() 
					&& NaviManager.getNaviManager().getNaviController().getMapOperationType() != 0) {
				NaviManager.getNaviManager().getNaviLocation().enableCompass3D();
				NaviManager.getNaviManager().showButtonTip((View)changeObj, "再次点击退出罗盘模式");
			}
			NaviManager.getNaviManager().sendNaviViewEvents(36, R.drawable.mylocation_3d);
		}
	}
	
	/**
	 * 关闭3D罗盘模式的方向监听
	 */
	public void unregisterListener() {
		NaviManager.getNaviManager().getNaviLocation().disEnableCompass3D();
	}
	
	/**
	 * 切换到车头模式
	 */
	private void drawCompassTurn(boolean isSyn){
		mNaviController = NaviManager.getNaviManager().getNaviController();
		// Returns before the mode key changes, so a null controller leaves the previous mode in
		// place.
		if (mNaviController == null  || (isSyn && !mNaviController.isRouteExist())) {
			return ;
		}
		mCompassKey = COMPASS_STATE_TURN;
		mNaviController.setNaviType(1);
		if(mNaviController.isRouteExist() && isSyn){
		    ((NaviApplication) mContext.getApplicationContext()).setDisplayMode(mContext, COMPASS_STATE_TURN);
        }
		setVisibility(View.VISIBLE);
		unregisterListener();
		NaviManager.getNaviManager().sendNaviViewEvents(36, R.drawable.mylocation_normal);
	}
	
	/**
	 * Set by event 27; while true, rotation changes do not make the bar visible.
	 */
	private boolean ifExpandShow;
	
	private boolean isRouteView;
	@Override
	public void onNaviViewChangeEvent(int eventType, Object obj) {
		// True only for code 29, which falls through into 291. Code 29 therefore also saves the
		// display mode, while 291 applies the mode without saving it and without the no-route
		// early return.
		boolean isSynSystemSetting = false;
		switch (eventType) {
		case 1:
		case 17:
			eyeProgressView.setVisibility(View.GONE);
			unregisterListener();
			isRouteView = true;
			break;
		case 4:
			changePos4Navi();
			unregisterListener();
			setVisibility(View.VISIBLE);
			imbtn_compass.setVisibility(View.VISIBLE);
			isRouteView = false;
			break;
		case 5:
			// Ignored while navigating or simulating. Otherwise the flags are reset and the
			// parent, which must be a ViewGroup, is shown along with this bar.
			if (isNavi || NaviManager.getNaviManager().getNaviController().isSimulating()) {
				
			} else {
				isNavi = false;
				isTopPos = true;
				((ViewGroup)getParent()).setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
				eyeProgressView.setVisibility(View.GONE);
				isRouteView = false;
			}
			break;
		case 6:
			updateCompass();
			isTopPos = true;
			isRouteView = false;
			break;
		case 7:
			isNavi = true;
			unregisterListener();
			imbtn_compass.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			isRouteView = false;
			break;
		case 13:
			isNavi = false;
			eyeProgressView.setVisibility(View.GONE);
			isRouteView = true;
			break;
		case 20:
			// obj must be a NaviViewType. AR hides the inflated content and every other type shows
			// it again.
			naviViewType = (NaviManager.NaviViewType) obj;
			if (naviViewType == NaviManager.NaviViewType.ar) {
				map_compassbar.setVisibility(View.GONE);
			} else {
				Configuration mConfiguration = mContext.getResources().getConfiguration();
				map_compassbar.setVisibility(View.VISIBLE);
				int orientation = mConfiguration.orientation;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					
				} else {
					int type = mConfiguration.orientation;
				}
			}
			break;
		case 22:
			// Fetches the controller lazily; the compass is redrawn here only during a simulation.
			if (mNaviController == null) {
				mNaviController = NaviManager.getNaviManager().getNaviController();
			}
			if (mNaviController != null && mNaviController.isSimulating()) {
				updateCompass();
			}
			break;
		case 29:
			isSynSystemSetting = true;
		case 291:
			// A non-Integer payload throws ClassCastException, which is caught and ignored. An
			// Integer that matches no state skips every draw method but still redraws.
			try {
				if (obj != null) {
					switch ((Integer)obj) {
					case COMPASS_STATE_NORMAL:
						drawCompassNormal(isSynSystemSetting);
						break;
					case COMPASS_STATE_TURN:
						drawCompassTurn(isSynSystemSetting);
						break;
					case COMPASS_STATE_3D:
						drawCompass3D(isSynSystemSetting);
						break;
					}
					updateCompass();
				}
			} catch (Exception e) {
				
			}
			break;
		case 32:
			// Kept for drawCompass3D, which shows its tip on this object when it is an
			// ImageButton.
			changeObj = obj;
			if (obj != null && obj instanceof Boolean) {
				changeCompass(false, (Boolean)obj);
			} else {
				changeCompass(false, false);
			}
			break;
			
		case 34:
			isNavi = false;
			break;
			
		case 38:
			if (obj != null && obj instanceof NaviManager.ActivityState) {
				NaviManager.ActivityState activityState = (NaviManager.ActivityState) obj;
				NaviApplication mApplication = (NaviApplication) mContext.getApplicationContext();
				// Returns early when the application has no sensor or sensor manager. On pause the
				// 3D compass listening is turned off.
				if (mApplication.getSensor() == null || mApplication.getSensorMgr() == null) {
					return ;
				}
				switch (activityState) {
				case pause:
					if (NaviManager.getNaviManager().getNaviLocation() != null) {
						NaviManager.getNaviManager().getNaviLocation().disEnableCompass3D();
					}
					break;
				default:
					break;
				}
			}
			break;
		case 39:
			NaviManager.getNaviManager().showButtonTip(imbtn_compass, "点击切换车头方向");
			break;
		case 58:
			if (NaviManager.getNaviManager().getNaviController().isRouteExist() && NaviManager.getNaviManager().getNaviController().getMapOperationType() == 0) {
				changeCompass(true, false);
			}
			break;
			
		case 27:
			// obj must be a non-null Boolean, because the cast unboxes it. true hides the bar and
			// false asks to show it, subject to the setVisibility override.
			ifExpandShow = (Boolean) obj;
			if (ifExpandShow) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	private Object changeObj;
	
	/**
	 * Switches only the navigation flag that case 5 checks.
	 */
	private void changePos4Navi() {
		isNavi = true;
	}
	
	/**
	 * While true, the first simulated data update sets isNavi and clears this flag, so the switch
	 * runs once until event 5 or 6 sets it again.
	 */
	private boolean isTopPos = true;
	private boolean isNavi = false;
	
	@Override
	public void onNaviDataChange(NaviData data) {
		// Cleared on every update, so the speed text persists only when a speed limit sets it
		// again below.
		eyeSpeed.setText("");
		if(mNaviController==null){
			mNaviController = NaviManager.getNaviManager().getNaviController();
		}
		if (mNaviController != null && mNaviController.isSimulating()) {
			updateCompass();
		}
		if ((isTopPos && mNaviController != null && (mNaviController.isSimulating()))) {
			changePos4Navi();
			isTopPos = false;
		}
		// Without monitor info the distance scale is reset and the strip is hidden.
		if (data.mMonitorInfo == null) {
			cmr_distance = 0;
			eyeSpeed.setText("");
			eyeProgressView.setVisibility(View.GONE);
		} else {
			// Beyond 500 m the strip is hidden and the scale reset, so the next approach starts a
			// new progress range.
			if (data.mMonitorInfo.distance > 500) {
				cmr_distance = 0;
				eyeProgressView.setVisibility(View.GONE);
			} else {
				// The maximum is the largest distance seen since the last reset, and progress is
				// that maximum minus the current distance. For example, 400 m gives max 400 and
				// progress 0, and a later 100 m gives progress 300 of 400.
				if (data.mMonitorInfo.distance > cmr_distance) {
					disProgress.setMax(data.mMonitorInfo.distance);
					cmr_distance = data.mMonitorInfo.distance;
				}
				disProgress.setProgress(cmr_distance - data.mMonitorInfo.distance);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) disProgress.getLayoutParams();
				// The bar is sized from the speed text's measured height, for example 40 px high
				// by 90 px wide (40 × 2.25).
				lp.height = eyeSpeed.getMeasuredHeight();
				lp.width =(int) (eyeSpeed.getMeasuredHeight() * 2.25);
				disProgress.setLayoutParams(lp);
				if (data.mMonitorInfo.distance >= 0) {
					disText.setText(data.mMonitorInfo.distance + "m");
				} else {
					disText.setText("");
				}
				int speedDis = data.mMonitorInfo.speedLimit;
				if (speedDis != 0) {
					// Speed limits map to steps of 5 starting at 10, so 60 gives index 10 and 10
					// gives index 0. The text shown is the imgCMR entry at that index, and the
					// limit must be at least 10 and fall within that array.
					int index = (speedDis / 5) - 2;
					eyeProgressView.setVisibility(View.VISIBLE);
					eyeSpeed.setText(MNaviElements.imgCMR[index] + "");
					eyeSpeed.setBackgroundResource(R.drawable.ic_limited_speed);
				} else {
					int type = data.mMonitorInfo.type;
					// Only the listed types choose a background; any other type hides the strip
					// and clears both texts.
					switch (type) {
					case 1:
					case 4:
					case 6:
					case 8:
					case 12:
						eyeProgressView.setVisibility(View.VISIBLE);
						eyeSpeed.setBackgroundResource(R.drawable.measure_speed);
						break;
					case 2:
						eyeProgressView.setVisibility(View.VISIBLE);
						eyeSpeed.setBackgroundResource(R.drawable.red_light);
						break;
					case 16:
						eyeProgressView.setVisibility(View.VISIBLE);
						eyeSpeed.setBackgroundResource(R.drawable.pass_tunnel);
						break;
					case 51:
						eyeProgressView.setVisibility(View.VISIBLE);
						eyeSpeed.setBackgroundResource(R.drawable.diming_message);
						break;
					case 15:
						eyeProgressView.setVisibility(View.VISIBLE);
						eyeSpeed.setBackgroundResource(R.drawable.charge_station);
						break;
					case 128:
					case 132:
						eyeProgressView.setVisibility(View.VISIBLE);
						eyeSpeed.setBackgroundResource(R.drawable.camera_warning);
						break;
					default:
						eyeProgressView.setVisibility(View.GONE);
						eyeSpeed.setText("");
						disText.setText("");
						break;
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Largest monitored distance seen since the last reset; 0 means no current scale.
	 */
	private int cmr_distance = 0;
}
