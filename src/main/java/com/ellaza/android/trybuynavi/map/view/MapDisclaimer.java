/*
 * A full-screen disclaimer panel that decides when it is built from two default shared
 * preferences, the first-start flag and "pre_no_disclaimer", both read as true when absent. When
 * it is shown, it switches between a disclaimer page and a service-terms page. On accept, it saves
 * the checkbox choice, clears the first-start flag, hides itself and hands control to startup
 * checks through the MapViewEvent. On decline, it asks that event to exit. Any visibility change
 * is passed on to an optional listener.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.NaviStateInit;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

public class MapDisclaimer extends LinearLayout implements View.OnClickListener {
	private SharedPreferences mPreferences;
	public static final String FIRST_START = "first_start";
	private static final String FIRST_APPSTART_EVENT="FIRST_APPSTART_EVENT";
	private TextView btn_ok_dis;
	private TextView btn_not_ok_dis;
	private TextView btn_close_dis;
	private TextView tv_disclaimer_title;
	private CheckBox cbx_no_alert;
	private Context context;
	private MapViewEvent mapViewEvent;
	private View map_disclaimer_detail_lay;
	private View map_service_detail_lay;
	private TextView tv_goto_service_view;
	private View disclaimerView;
	/**
	 * Static, so every instance shares it: 0 while the disclaimer page is shown and 1 while the
	 * service page is shown.
	 */
	public static int currentViewType=0;
	
	public interface OnVisibilityChangedListener {
		public void onVisibilityChanged(View v,int Visibility);
	}
	private OnVisibilityChangedListener mVisibilityListener;
	

	public MapDisclaimer(Context context) {
		super(context);
		inintView(context);
	}

	public MapDisclaimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		inintView(context);
	}

	/**
	 * The panel stays empty and GONE only on a later start with "pre_no_disclaimer" true. On the
	 * first start, or when that flag is false, the layout is inflated and the disclaimer page is
	 * selected before it is added. The GONE set here happens before any listener can be
	 * registered, so no listener hears it.
	 */
	private void inintView(Context mContext) {
		this.context = mContext;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isFistSatrt=mPreferences.getBoolean(FIRST_START, true);
		boolean isNeverShow = mPreferences.getBoolean("pre_no_disclaimer", true);
		if (!isFistSatrt && isNeverShow) {
			this.setVisibility(View.GONE);
		} else {
			disclaimerView = LayoutInflater.from(context).inflate(R.layout.map_disclaimer, null);
			cbx_no_alert = (CheckBox) disclaimerView.findViewById(R.id.cbx_no_alert);
			// The checkbox starts out showing the saved value, or checked when nothing has been
			// saved yet.
			cbx_no_alert.setChecked(isNeverShow);
			tv_disclaimer_title=(TextView) disclaimerView.findViewById(R.id.tv_disclaimer_title);
			btn_ok_dis = (TextView) disclaimerView.findViewById(R.id.btn_ok_dis);
			btn_not_ok_dis = (TextView) disclaimerView.findViewById(R.id.btn_not_ok_dis);
			btn_close_dis = (TextView) disclaimerView.findViewById(R.id.btn_close_dis);	
			tv_goto_service_view = (TextView) disclaimerView.findViewById(R.id.tv_goto_service_view);	
			btn_ok_dis.setOnClickListener(this);
			btn_not_ok_dis.setOnClickListener(this);
			btn_close_dis.setOnClickListener(this);
			tv_goto_service_view.setOnClickListener(this);
			map_disclaimer_detail_lay=disclaimerView.findViewById(R.id.option_dis_lay);
			map_service_detail_lay=disclaimerView.findViewById(R.id.map_service_detail_lay);
			goToDisclaimerDetail();
			this.addView(disclaimerView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goto_service_view:
			goToServiceDetail();
			break;
		case R.id.btn_ok_dis:
			// The checkbox state is written in both branches, so an unchecked box turns the prompt
			// back on for the next start.
			if (cbx_no_alert.isChecked()) {
				mPreferences.edit().putBoolean("pre_no_disclaimer", true).commit();
			}else{
				mPreferences.edit().putBoolean("pre_no_disclaimer", false).commit();
			}
			
			mPreferences.edit().putBoolean(FIRST_START,false).commit();
			this.setVisibility(View.GONE);
			if (mapViewEvent != null) {
				// With a MapViewEvent attached, broken or missing navigation data sends the user
				// to the download prompt instead of running NaviStateInit checks.
				if (!DataManager.isAllowEntry()) {
					// 如果数据出现异常，让用户重新下载或导入导航数据
					if (mapViewEvent != null) {
						mapViewEvent.showDataDownPromptView();
					}

					return;
				}

				new NaviStateInit(context, mapViewEvent).checkAll();
				
			}
			break;
		case R.id.btn_not_ok_dis:
			if (mapViewEvent != null) {
				mapViewEvent.exit();
			}
			break;
		case R.id.btn_close_dis:
			goToDisclaimerDetail();
			break;
		}
	}

	/**
	 * Depends on the title and page views found during inflation, so it only works when the init
	 * branch inflated the layout.
	 */
	public void goToServiceDetail(){
		currentViewType=1;
		tv_disclaimer_title.setText(R.string.option_disclaimer);
		map_disclaimer_detail_lay.setVisibility(View.GONE);
		map_service_detail_lay.setVisibility(View.VISIBLE);
	}
	/**
	 * The listener is told after the new visibility has been applied.
	 */
	public void setVisibility(int Visibility) {
		super.setVisibility(Visibility);
		if (getOnVisibleChangedListener() != null) {
			getOnVisibleChangedListener().onVisibilityChanged(this, Visibility);
		}
	}

	public void goToDisclaimerDetail() {
		currentViewType=0;
		tv_disclaimer_title.setText(R.string.disclaimer_title);
		map_disclaimer_detail_lay.setVisibility(View.VISIBLE);
		map_service_detail_lay.setVisibility(View.GONE);
	}
	
	public void setMapViewEvent(MapViewEvent mapViewEvent) {
		this.mapViewEvent = mapViewEvent;
	}
	public  void setOnVisibilityChangedListener(OnVisibilityChangedListener mListener) {
		this.mVisibilityListener = mListener;
	}
	public  OnVisibilityChangedListener getOnVisibleChangedListener() {
		return this.mVisibilityListener;
	}
}
