/*
 * Full-screen first-run guide that pages through a ViewFlipper by horizontal swipes. While the
 * guide is up, the screen is locked to portrait. A per-version preference flag records that the
 * guide has been finished. Once the guide is hidden with isGuideLoaded set, the override of
 * setVisibility either prompts for a data download or starts the app's state checks through the
 * MapViewEvent.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.NaviStateInit;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

public class AhdGuideView extends RelativeLayout {

	public AhdGuideView(Context context) {
		super(context);
		mContext = context;
		// Sets the shared static page limit to 4 for every instance. The XML constructor keeps the
		// current static value.
		guideSize = 4;
		init();
	}

	public AhdGuideView(Context context, AttributeSet set) {
		super(context, set);
		mContext = context;
		init();
	}

	private Context mContext;

	SharedPreferences setting;
	private float startX;

	private Animation enter_lefttoright;
	private Animation enter_righttoleft;
	private Animation exit_lefttoright;
	private Animation exit_righttoleft;
	private ViewFlipper viewFlipper;
	private int index = 0;
	public static boolean isGuideLoaded = false;
	public static int guideSize = 3;

	private String FLAG = "ahd_guideview_flag";

	private void init() {

		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		NaviApplication application = (NaviApplication) mContext.getApplicationContext();
		// The app version is appended to the key, so the guide shows again for each new version.
		FLAG += application.getVersion();
		setting = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean show = setting.getBoolean(FLAG, false);

		// isGuideLoaded is set only after setVisibility runs here, so the follow-up in
		// setVisibility is skipped unless the static flag was already true. mapViewEvent is also
		// still null during construction.
		if (show) {
			this.setVisibility(View.GONE);
			isGuideLoaded = true;
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else {
			LayoutInflater inflate = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflate.inflate(R.layout.ahd_guide, null);
			addView(view);
			enter_lefttoright = AnimationUtils.loadAnimation(mContext, R.anim.enter_lefttoright);
			exit_lefttoright = AnimationUtils.loadAnimation(mContext, R.anim.exit_lefttoright);
			enter_righttoleft = AnimationUtils.loadAnimation(mContext, R.anim.enter_righttoleft);
			exit_righttoleft = AnimationUtils.loadAnimation(mContext, R.anim.exit_righttoleft);
			// Animations and the flipper are loaded only on this path; when the guide is skipped,
			// viewFlipper stays null.
			viewFlipper = (ViewFlipper) findViewById(R.id.ahd_flipper);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float endX = event.getX();
			// A rightward swipe goes back one page, but never before the first page.
			if (endX > startX && index > 0) {
				viewFlipper.setInAnimation(enter_lefttoright);
				viewFlipper.setOutAnimation(exit_lefttoright);
				viewFlipper.showPrevious();
				index--;
			} else if (endX <= startX) {
				if (index == guideSize) {
					isGuideLoaded = true;
					AhdGuideView.this.setVisibility(View.GONE);
					SharedPreferences.Editor edit = setting.edit();
					edit.putBoolean(FLAG, true);
					// commit writes synchronously, so the flag is stored before orientation is
					// released.
					edit.commit();
					((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
				viewFlipper.setInAnimation(enter_righttoleft);
				viewFlipper.setOutAnimation(exit_righttoleft);
				viewFlipper.showNext();
				index++;
			}
			// Release events are consumed here; all other events go to the default handling.
			return true;
		}
		return super.onTouchEvent(event);
	}

	private MapViewEvent mapViewEvent;

	public void setMapViewEvent(MapViewEvent mapViewEvent) {
		this.mapViewEvent = mapViewEvent;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Runs only when hiding after the guide has finished and a MapViewEvent has been set. It
		// shows the data prompt if DataManager does not allow entry; otherwise it runs
		// NaviStateInit.checkAll.
		if (View.GONE == visibility && isGuideLoaded) {
			if (null != mapViewEvent) {
				if (!DataManager.isAllowEntry()) {
					if (null != mapViewEvent) {
						mapViewEvent.showDataDownPromptView();
					}
				} else {
					NaviStateInit naviStateInit = new NaviStateInit(mContext, mapViewEvent);
					naviStateInit.checkAll();
				}
			}
		}
	}

}
