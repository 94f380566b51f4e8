/*
 * Shows a plugin install guide: a LinearLayout wrapping an inflated layout whose five image
 * buttons all report to onClick here. Most buttons hide the whole view through the overridden
 * setVisibility, which mirrors the shown state into the shared static Config.isQhFive and, on
 * GONE, tells the registered listener. The OBD open button instead asks PackageManager whether the
 * external package is installed and starts either that package's guide activity or the local
 * Activity_Guide. isShowInstll advances a SharedPreferences counter under the key SHOW and decides
 * from it whether to show.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.Config;

/**
 * 
 * 插件安装引导
 * 
 * 
 */
public class QhGuideView extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private View qHGudieView;
	private ImageView installQhView;
	private ImageView installQhOpen;
	private ImageView installQhClose;
	private ImageView obdOpen;
	private ImageView obdClose;
	private RelativeLayout layout;
	private MapViewEvent mapViewEvent;
	private OnVisibilityChangedListener mVisibilityListener;
	SharedPreferences setting;
	/**
	 * Chooses what btn_install_qh does; nothing shown changes it from true, so that button hides
	 * this view.
	 */
	private boolean isInstall = true;
	/**
	 * Gates the listener call in setVisibility.
	 */
	private boolean isInitFive = false;

	public QhGuideView(Context context) {
		super(context);
		initView(context);
	}

	public QhGuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QhGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		setting = PreferenceManager.getDefaultSharedPreferences(mContext);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// With a null root the inflated layout's own root layout params are dropped, so addView
		// below gives it default LinearLayout params.
		qHGudieView = inflater.inflate(R.layout.qh_install_guide, null);
		installQhView = (ImageView) qHGudieView
				.findViewById(R.id.btn_install_qh);
		installQhOpen = (ImageView) qHGudieView
				.findViewById(R.id.btn_install_qh_open);
		installQhClose = (ImageView) qHGudieView
				.findViewById(R.id.btn_install_qh_close);
		obdOpen = (ImageView) qHGudieView.findViewById(R.id.btn_install_obd_open);
		obdClose = (ImageView) qHGudieView.findViewById(R.id.btn_install_obd_close);
		installQhView.setOnClickListener(this);
		installQhOpen.setOnClickListener(this);
		installQhClose.setOnClickListener(this);
		obdClose.setOnClickListener(this);
		obdOpen.setOnClickListener(this);
		layout = (RelativeLayout) qHGudieView
				.findViewById(R.id.layout_qihu_install);
		// This runs the overridden setVisibility, which sets Config.isQhFive false; no listener
		// can be set yet during construction, so nobody is told.
		this.setVisibility(View.VISIBLE);
		this.addView(qHGudieView);
		// Puts the flag back to true after the setVisibility call above cleared it.
		Config.isQhFive = true;
		// The listener is notified only while isInitFive is false: from here on, a hide is told.
		isInitFive = false;
		// Only the inflated child is hidden; this wrapper stays VISIBLE, so the guide content
		// starts unseen while Config.isQhFive reads true.
		qHGudieView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_install_qh:
			if (isInstall) {
				this.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_install_qh_open:
			this.setVisibility(View.GONE);
			break;
		case R.id.btn_install_qh_close:
			this.setVisibility(View.GONE);
			break;
		case R.id.btn_install_obd_open:
			goObdApp();
			break;
		case R.id.btn_install_obd_close:
			this.setVisibility(View.GONE);
			break;
		}
	}
	
	public void goObdApp(){
		PackageManager pm = mContext.getPackageManager();
        PackageInfo info=null;
		try {
			// Flag 0 only asks whether the package exists; a missing package throws
			// NameNotFoundException, which leaves info null and leads to install().
			info=pm.getPackageInfo("com.ellaza.obd", 0);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
			e.printStackTrace();
		}
		if(info == null){
			install();
		}else{
			callObd();
		}
	}

	private void callObd() {
		Intent mIntent = new Intent();
		ComponentName comp = new ComponentName("com.ellaza.obd",
				"com.ellaza.obd.Activity_Guide");
		mIntent.setComponent(comp);
		mIntent.setAction("com.ellaza.obd.Activity_Guide");
		// NEW_TASK lets the start succeed when mContext is not an Activity context.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(mIntent);
	}
	
	private void install() {
		Intent intent = new Intent();
		intent.setClass(mContext, Activity_Guide.class);
		mContext.startActivity(intent);
	}

	// 回调接口
	public interface OnVisibilityChangedListener {
		public void onVisibilityChanged(View v, int visibility);
	}

	public void setOnVisibilityChangedListener(
			OnVisibilityChangedListener listener) {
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
		if (visibility==View.VISIBLE) {
			Config.isQhFive = false;
		}
		else
			Config.isQhFive = true;
		if(getOnVisibleChangedListener() != null && visibility == View.GONE) {
			if (!isInitFive) {
				getOnVisibleChangedListener().onVisibilityChanged(this, visibility);
			}
		}
	}

	/**
	 * Advances the stored SHOW counter by one on each call and returns whether to show: a missing
	 * value (default -1) stores 0 and returns true; 0, 1 and 2 become 1, 2 and 3 and return true;
	 * 3 through 8 become 4 through 9 and return false. At 9 nothing is written and true is
	 * returned; any other stored value returns false without writing. For example, on the fourth
	 * call the stored 2 becomes 3 and the result is true, and on the fifth call 3 becomes 4 and
	 * the result is false.
	 */
	private boolean isShowInstll(){
		int lg;
		boolean isShow = true;
		if ((lg = setting.getInt("SHOW", -1)) == -1) {
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 0);
			edit.commit();
		} else if (lg == 0) {
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 1);
			edit.commit();
		} else if (lg == 1) {
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 2);
			edit.commit();
		} else if (lg == 2) {
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 3);
			edit.commit();
		}else if (lg ==3) {
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 4);
			edit.commit();
			isShow = false;
		} else if(lg ==4){
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 5);
			edit.commit();
			isShow = false;
		} else if(lg ==5){
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 6);
			edit.commit();
			isShow = false;
		} else if(lg ==6){
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 7);
			edit.commit();
			isShow = false;
		}else if(lg == 7){
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 8);
			edit.commit();
			isShow = false;
		} else if(lg ==8){
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt("SHOW", 9);
			edit.commit();
			isShow = false;	
		} else if(lg !=9){
			isShow = false;	
		} 
		return isShow;
	}
}
