/*
 * Shows a panel with an install button. A tap records an analytics event and then starts an
 * ACTION_VIEW intent for a fixed web address, so Android picks the app that opens it.
 */
package com.ellaza.android.trybuynavi.datamanage.view.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

/**
 * <p>
 * Title: 类名：DataNaviInfo.java
 * </p>
 * <p>
 * Description: 功能：导航数据
 * </p>
 * 
 */
public class DataNaviInfo extends ViewWidgetAbs {

	/**
	 * Stored before initView and used later by the click listener to log the event and start the
	 * activity.
	 */
	private Context mContext;
	
	private Button btn_install;
	
	public DataNaviInfo(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	public DataNaviInfo(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
		initView();
	}

	@Override
	protected void onCreateView() {
		super.onCreateView();
		createViewFromId(R.layout.data_navi_info);
	}

	@Override
	protected void onFindView() {
		super.onFindView();
		btn_install = (Button)findViewById(R.id.navi_install);
		// clickListener is a field initializer. It runs after super returns and before initView is
		// called, so it is already set when it is attached here.
		btn_install.setOnClickListener(clickListener);
	}

	@Override
	protected void onInitStyleView() {
		super.onInitStyleView();
	}

	@Override
	protected void onRegisterView() {
		super.onRegisterView();
	}
	
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The event is logged before the intent is sent, so it is recorded even if no app can
			// open the address.
			MapNaviAnalysis.onEvent(mContext, "down_load_navi_data","下载导航");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri CONTENT_URI_BROWSERS = Uri.parse("http://s.navidata.example/install");
			intent.setData(CONTENT_URI_BROWSERS);
			mContext.startActivity(intent);
		}
	};
}
