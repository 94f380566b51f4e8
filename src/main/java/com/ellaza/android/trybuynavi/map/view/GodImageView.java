package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;

/**
 * Every constructor registers this view with NaviManager, which is how it receives
 * onNaviViewChangeEvent.
 */
public class GodImageView extends ImageView implements NaviViewEvents {

	private enum Status {
		status1, status2, status3, status4
	}

	/**
	 * Instantiates a new god image view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public GodImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		NaviManager.getNaviManager().addNaviViewControllers(this);
	}
	
	public void switchViewStatus(Status status) {
		
	}

	/**
	 * On navi view change event.
	 * 
	 * @param naviViewEventCode
	 *            the navi view event code
	 * @param object
	 *            the object
	 */
	@Override
	public void onNaviViewChangeEvent(int naviViewEventCode, Object object) {
		// Codes 4 and 43, and 27 with false, pick status1 in landscape and status3 in portrait.
		// Code 1 picks status2 and code 5 picks status1. A return and a break act the same here,
		// since nothing follows the switch.
		switch (naviViewEventCode) {
		case 1:
			switchViewStatus(Status.status2);
			break;
		case 4:
			if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				switchViewStatus(Status.status1);
				return;
			} else {
				switchViewStatus(Status.status3);
				return;
			}
		case 5:
			switchViewStatus(Status.status1);
			break;
		case 20:
			/**
			 * 切换地图视图
			 */
			NaviManager.NaviViewType naviViewType = (NaviManager.NaviViewType) object;
			if (naviViewType == NaviManager.NaviViewType.ar) {
				this.setVisibility(View.GONE);
				return;
			}
			break;
		case 22:
			break;
		case 27:
			// For code 27 the object must be a non-null Boolean, because unboxing null throws.
			boolean isShow = (Boolean) object;
			if (isShow) {
				switchViewStatus(Status.status1);
			} else {
			if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				switchViewStatus(Status.status1);
				return;
			} else {
				switchViewStatus(Status.status3);
				return;
			}
			}
			break;
		case 43:
			if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				switchViewStatus(Status.status1);
				return;
			} else {
				switchViewStatus(Status.status3);
				return;
			}
		default:
			break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any change broadcasts an event: 42 when visible, and 19 with the current Configuration
		// for both INVISIBLE and GONE. Codes 42 and 19 fall to the default branch, so this view
		// ignores them if they reach it.
		if (visibility == View.VISIBLE) {
			NaviManager.getNaviManager().sendNaviViewEvents(42);
		} else {
			NaviManager.getNaviManager().sendNaviViewEvents(
					19,
					getContext().getResources().getConfiguration());
		}

	}

	/**
	 * Gets the god view.
	 * 
	 * @param context
	 *            the context
	 * @return the god view
	 */
	public View getGodView(Context context) {
		View view;
		// The view must already have a ViewGroup parent. The image is created hidden only once and
		// then found by id, so repeated calls return the same view.
		if (((ViewGroup) this.getParent()).findViewById(R.id.map_god_view) != null) {
			view = ((ViewGroup) this.getParent()).findViewById(R.id.map_god_view);
		} else {
			ImageView iv = new ImageView(context);
			view = iv;
			view.setId(R.id.map_god_view);
			((ViewGroup) this.getParent()).addView(view);
			view.setVisibility(View.GONE);
		}

		return view;
	}

	

	/**
	 * Instantiates a new god image view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public GodImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		NaviManager.getNaviManager().addNaviViewControllers(this);
	}

	/**
	 * Instantiates a new god image view.
	 * 
	 * @param context
	 *            the context
	 */
	public GodImageView(Context context) {
		super(context);
		NaviManager.getNaviManager().addNaviViewControllers(this);
	}
}
