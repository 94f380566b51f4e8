/*
 * Toolbar variant of the install guide: a container that inflates one layout and hides itself when
 * either of its two image buttons is pressed. setLayoutVisible passes straight through to
 * setVisibility, whose override only calls the platform implementation. The listener and map-event
 * setters just store their arguments.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellaza.android.gpsnavi.R;

/**
 * 
 * 插件安装引导添加到工具条上
 * 
 * 
 */
public class QhGuideViewInstall extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private View qHGudieView;
	private ImageView installQhView;
	private ImageView installQhOpen;
	private ImageView installQhClose;
	private RelativeLayout layout;
	private MapViewEvent mapViewEvent;
	private OnVisibilityChangedListener mVisibilityListener;
	SharedPreferences setting;
	private boolean isInstall = true;
	private boolean isInitFive = false;

	public QhGuideViewInstall(Context context) {
		super(context);
		initView(context);
	}

	public QhGuideViewInstall(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QhGuideViewInstall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Lets callers set visibility with a View constant such as View.GONE, through the same path
	 * the buttons below use.
	 */
	public void setLayoutVisible(int visible) {
		this.setVisibility(visible);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent, so the layout root's own layout params are not applied when
		// it is added to this container.
		qHGudieView = inflater.inflate(
				R.layout.qh_install_guide_install_toolsbar, null);
		installQhOpen = (ImageView) qHGudieView
				.findViewById(R.id.btn_install_qh_open);
		installQhClose = (ImageView) qHGudieView
				.findViewById(R.id.btn_install_qh_close);
		installQhOpen.setOnClickListener(this);
		installQhClose.setOnClickListener(this);
		this.addView(qHGudieView);
	}

	@Override
	public void onClick(View v) {
		// Both buttons have the same effect: the whole container goes GONE and leaves layout.
		switch (v.getId()) {
		case R.id.btn_install_qh_open:
			
			this.setVisibility(View.GONE);
			
			break;
		case R.id.btn_install_qh_close:
			// this.GONE is the inherited View.GONE constant, read through the instance.
			this.setVisibility(this.GONE);
			break;
		}
	}

	// 回调接口
	public interface OnVisibilityChangedListener {
		public void onVisibilityChanged(View v, int visibility);
	}

	public void setOnVisibilityChangedListener(
			OnVisibilityChangedListener listener) {
		// Only stored here; the value can be read back with getOnVisibleChangedListener.
		mVisibilityListener = listener;
	}

	public OnVisibilityChangedListener getOnVisibleChangedListener() {
		return mVisibilityListener;
	}

	public void setMapViewEvent(MapViewEvent mapViewEvent) {
		this.mapViewEvent = mapViewEvent;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (getOnVisibleChangedListener() != null && visibility == View.GONE) {
		}

	}
}
