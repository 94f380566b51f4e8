/*
 * Drives the prompt screen that stands before the data screen. Once a view is bound, the screen is
 * locked to portrait and six buttons of the prompt body get handlers. Buttons 1 to 4 open
 * DataAction with action 1001, and button 1 first calls LicenseCheck.updateLicense. Buttons 5 and
 * 6 store a timestamp under SHOW_VALIDATE in the default shared preferences and send action 1009.
 * Every handler hands orientation back to the sensor and clears mVisibility, which keyBack reads
 * to decide whether to consume a back press.
 */
package com.ellaza.android.trybuynavi.datamanage.view.object;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;

public class PromptViewEvent extends ViewEventAbs {

	public static final String SHOW_VALIDATE = "SHOW_VALIDATE";
	/**
	 * True while the prompt counts as showing. Any button or a consumed back press sets it false,
	 * and nothing in this class sets it true again.
	 */
	private boolean mVisibility = true;
	
	public PromptViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	
	public boolean getVisibility(){
		return mVisibility;
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		// init finds the prompt body through parentView, so each call to this overload replaces
		// the six button handlers.
		init();
	}

	private void init() {
		// The portrait lock stays in place until a button or a consumed back press calls
		// isLockScreen(false).
		isLockScreen(true);
		PromptViewBody pvb = (PromptViewBody) parentView
				.findViewById(R.id.prompt_body);
		pvb.setBtnClickListener(1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only button 1 refreshes the license, passing null as the second
						// argument, before going to the data screen.
						LicenseCheck.updateLicense(context,null);
						gotoData();
						mVisibility = false;
					}
				});
		pvb.setBtnClickListener(2,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoData();
						mVisibility = false;
					}
				});
		pvb.setBtnClickListener(3,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoData();
						mVisibility =  false;
					}
				});
		pvb.setBtnClickListener(4,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoData();
						mVisibility = false;
					}
				});
		// 推迟验证计时开始
		pvb.setBtnClickListener(5,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// commit() writes synchronously, so the timestamp is stored before action
						// 1009 is sent.
						PreferenceManager
						.getDefaultSharedPreferences(context).edit()
						.putLong(SHOW_VALIDATE,System.currentTimeMillis())
						.commit();
						ViewPara vp = new ViewPara();
						vp.actionType = 1009;
						sendAction(vp);
						isLockScreen(false);
						mVisibility = false;
					}
				});
		// 推迟验证计时开始
		pvb.setBtnClickListener(6,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreferenceManager
						.getDefaultSharedPreferences(context).edit()
						.putLong(SHOW_VALIDATE,System.currentTimeMillis()+ 1814400000L)
						.commit();
						ViewPara vp = new ViewPara();
						vp.actionType = 1009;
						sendAction(vp);
						isLockScreen(false);
						mVisibility =  false;
					}
				});
	}
	
	/**
	 * Pushes a history entry while sending action 1001 to DataAction, then releases the portrait
	 * lock taken in init.
	 */
	private void gotoData(){
		ViewPara vp = new ViewPara();
		vp.actionType = 1001;
		sendActionAndPushHistory(vp, DataAction.class);
		isLockScreen(false);
	}
	
	/**
	 * Sets rather than queries the lock: true requests portrait and false requests sensor
	 * orientation. The cast throws ClassCastException if context is not an Activity.
	 */
	private void isLockScreen(boolean lock){
		if(lock){
			((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	public boolean keyBack() {
		// The first back press while the prompt shows dismisses it like buttons 5 and 6 but
		// without writing SHOW_VALIDATE, and returns true. Later presses return false and leave
		// the key to the caller.
		if(mVisibility){
			ViewPara vp = new ViewPara();
			vp.actionType = 1009;
			sendAction(vp);
			isLockScreen(false);
			mVisibility = false;
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void doRefreshView(ViewPara viewPara) {

	}

	@Override
	public void ModuleEvent(ActPara actPara) {
		
	}
	
	@Override
	public void registerListener(Dialog d) {
		
	}

	@Override
	public Object storeUIData() {
		
		return null;
	}

}
