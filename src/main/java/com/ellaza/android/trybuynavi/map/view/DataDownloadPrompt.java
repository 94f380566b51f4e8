/*
 * Shows a prompt that asks whether to download offline data and handles its three tappable views.
 * One view exits through the map view event, one pushes a data-download action onto the history
 * and hides the prompt, and one either exits or hides the prompt and runs the startup checks,
 * depending on two static license flags. Each tap is also reported to analytics. setMapViewEvent
 * must be called before the left icon is tapped, because that branch calls the event directly.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviStateInit;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;

/**
 * <b>Description: 是否下载离线数据的界面</b><br>
 * <p>
 */
public class DataDownloadPrompt extends RelativeLayout implements View.OnClickListener {
	/**
	 * Root of the inflated prompt layout, added as this layout's only child.
	 */
	private View dataDownloadPromptView;
	private ImageView iv_left;
	private TextView btn_mobile_down_data;
	private TextView btn_no_down_data;

	private SharedPreferences mPreferences;
	private static final String FIRST_FRIEND_EVENT = "FIRST_FRIEND_EVENT";
	public static final String FIRST_START = "first_start"; // 首次启动
	private Context mContext;
	private MapViewEvent mapViewEvent;
	/**
	 * Told about every setVisibility call, including the hides done by the click handlers.
	 */
	private OnVisibilityChangedListener mVisibilityListener;

	public DataDownloadPrompt(Context context) {
		super(context);
		// Both constructors share intView, so prompts built in code and prompts inflated from XML
		// get the same child and listeners.
		intView(context);
		
	}

	public DataDownloadPrompt(Context context, AttributeSet attrs) {
		super(context, attrs);
		intView(context);
	}

	private void intView(Context context) {

		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Inflated with no parent, so the root's layout attributes are dropped and addView gives
		// it default layout params.
		dataDownloadPromptView = LayoutInflater.from(mContext).inflate(R.layout.layout_data_download_prompt, null);

		btn_mobile_down_data = (TextView) dataDownloadPromptView.findViewById(R.id.btn_mobile_down_data);
		// This prompt is the listener for all three views, so onClick tells them apart by id.
		btn_mobile_down_data.setOnClickListener(this);
		btn_no_down_data = (TextView) dataDownloadPromptView.findViewById(R.id.btn_no_down_data);
		btn_no_down_data.setOnClickListener(this);
		iv_left = (ImageView) dataDownloadPromptView.findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		addView(dataDownloadPromptView);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			mapViewEvent.exit();
			MapbarExternal.onEvent(getContext(), "down_data_view", "暂不下载");
			break;
		case R.id.btn_mobile_down_data:
			ViewPara vp = new ViewPara();
			vp.setActionType(1001);
			NaviManager.getNaviManager().getMapViewEvent().sendActionAndPushHistory(vp, DataAction.class);
			// Goes through the override below, so the visibility listener hears about the hide.
			setVisibility(View.GONE);
			MapNaviAnalysis.onEvent(mContext, "down_load_data", "下载数据");
			break;
		case R.id.btn_no_down_data:
			MapNaviAnalysis.onEvent(mContext, "down_load_back", "以后再说");
			// If the license check is complete or trial data is in use, the prompt leaves.
			// Otherwise it stays in the app, hides itself and re-runs the startup checks.
			if (LicenseCheckResult.checkLicense_complete || LicenseCheckResult.NaviDataState_TryData) {
				if (mapViewEvent != null) {
					mapViewEvent.exit();
				}
			} else {
				setVisibility(View.GONE);
				// The checks get the current map view event, which is null if setMapViewEvent was
				// never called.
				NaviStateInit naviStateInit = new NaviStateInit(mContext, mapViewEvent);
				naviStateInit.checkAll();
			}
			MapbarExternal.onEvent(getContext(), "down_data_view", "暂不下载");
			break;

		default:
			break;
		}

	}
	public void setMapViewEvent(MapViewEvent mapViewEvent) {
		this.mapViewEvent = mapViewEvent;
	}

	public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
		mVisibilityListener = listener;
	}
	
	/**
	 * @see OnVisibilityChangedListener
	 * @return The listener or null if there isn't.
	 */
	public OnVisibilityChangedListener getOnVisibleChangedListener() {
		return mVisibilityListener;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (getOnVisibleChangedListener() != null) {
			getOnVisibleChangedListener().onVisibilityChanged(this, visibility);
		}
	}
	
	/**
	 * On visibility changed listener
	 *
	 */
	public static interface OnVisibilityChangedListener {
		/**
		 * Called when the visibility of the view changes
		 * 
		 * @param  unlockView 可视界面
		 * @param  visibility 可见性
		 */
		void onVisibilityChanged(View unlockView, int visibility);
	}
	
}
