/*
 * Links a telecom-payment view to the framework's action flow. registerListener(View) keeps the
 * view as an ITelcomPayView and installs OnViewActionListener on it. updateViewPara caches the
 * result object, which onNext later sends as action 8001 through sendDirectAction. A refresh of
 * type 1000 branches on the ViewPara action type: 8005 updates the view, while 8007 and 8008 are
 * re-sent with sendAction as 1002 or 5003. Back presses, from the key or from the view, end in
 * goBack.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.pay.view.widget.ITelcomPayView;

public class TelcomPayViewEvent extends ViewEventAbs{

	/**
	 * Assigned only in registerListener(View), so a refresh with action 8005 needs that call to
	 * have run first.
	 */
	private ITelcomPayView mParentView;
	/**结果数据对象*/
	private Object obj;

	public TelcomPayViewEvent(ModType tag, ViewPara viewPara, IActivityProxy activityProxy) {
		super(tag, viewPara, activityProxy);
	}

	@Override
	public void refreshView(int refreshType, Object obj) {
		// Other refresh types are ignored, and for type 1000 obj must be a ViewPara or the cast
		// throws.
		switch (refreshType) {
		case 1000:
			// 外部数据刷新
			onRefreshViewByData((ViewPara) obj);
			break;
		}
	}

	@Override
	public void doRefreshView(ViewPara arg0) {
	}

	@Override
	public void updateViewPara(ViewPara viewParam) {
		super.updateViewPara(viewParam);
		// Cached for onNext and replaced on every parameter update.
		obj = viewParam.getObj();
	}

	@Override
	public void ModuleEvent(ActPara param) {

	}

	@Override
	public void registerListener(View view) {
		super.registerListener(view);
		this.mParentView = (ITelcomPayView) view;
		this.mParentView.setOnActionListener(new OnViewActionListener());
	}

	@Override
	public void registerListener(Dialog dialog) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public Object storeUIData() {

		return null;
	}

	@Override
	public void putData(Object data) {

	}

	@Override
	public boolean keyBack() {
		// Returning true tells the caller the back key was consumed after goBack.
		goBack();
		return true;
	}

	private void onRefreshViewByData(ViewPara param){
		switch (param.getActionType()) {
		case 8005:
			//订单生成失败
			mParentView.refreshByOrderFailure();
			break;
		case 8007:
			dealPayCompletedResult(param);
			break;
		case 8008:
			goRefreshView(param);
			break;
		}
	}

	private void goRefreshView(ViewPara param){
		// Builds a new ViewPara that copies arg1 to arg3 and obj unchanged, so only the action
		// type differs from the incoming one.
		ViewPara v=new ViewPara();
		v.setActionType(5003);
		v.arg1=param.arg1;
		v.arg2=param.arg2;
		v.arg3=param.arg3;
		v.obj=param.obj;
		sendAction(v);
	}

	private void dealPayCompletedResult(ViewPara param){
		ViewPara v=new ViewPara();
		v.setActionType(1002);
		v.arg1=param.arg1;
		v.arg2=param.arg2;
		v.arg3=param.arg3;
		v.obj=param.obj;
		sendAction(v);
	}

	public class OnViewActionListener implements ITelcomPayView.OnActionListener{

		@Override
		public void onBack() {
			keyBack();
		}

		@Override
		public void onNext(Bundle bundle) {
			FuncPara param=new FuncPara();
			// Sends the outer field obj, which is null until updateViewPara has run; the Bundle
			// argument is not read.
			param.setObj(obj);
			param.setActionType(8001);
			sendDirectAction(param);
		}

	}

}
