/*
 * Drives the second Yeepay step. Pressing next sends direct action 5004 with the stored payload,
 * with a one-second guard against repeated submits. Result refreshes routed here by PayViewHandle
 * are then turned into new actions that carry args and payload forward: 5006 opens the pay-result
 * screen (1002) and 5008 reopens Yeepay step three (5003).
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.pay.view.widget.IYeePayView1;

public class PayYeepayView2Event extends ViewEventAbs {
	private IYeePayView1 mParentView;
	private Object obj;
	/**
	 * True for about one second after a submit; onNext ignores taps while it is set.
	 */
	private boolean mIsyeepaying = false;

	public PayYeepayView2Event(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public boolean keyBack() {
		// 点击返回直接跳转到上一个界面
		goBack();
		return true;
	}

	@Override
	public void registerListener(Dialog dialog) {

	}

	@Override
	public void putData(Object data) {

	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void doRefreshView(ViewPara viewPara) {

	}

	/**
	 * Only type 1000 (REFRESH_TYPE_PARA) is acted on, and obj must then be a ViewPara or the cast
	 * throws.
	 */
	@Override
	public void refreshView(int type, Object obj) {

		switch (type) {
		case 1000:
			onRefreshViewByData((ViewPara) obj);
			break;
		default:
			break;
		}
	}

	private void onRefreshViewByData(ViewPara para) {
		switch (para.getActionType()) {
		case 5006:
			dealPayCompletedResult(para);
			break;
		case 5008:
			dealPayRefreshResult(para);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies arg1 to arg3 and obj so step three receives the same payload the refresh carried;
	 * startYeepayView3 needs obj to be a Map with a "type" entry.
	 */
	private void dealPayRefreshResult(ViewPara obj) {
		ViewPara para = new ViewPara();
		para.setActionType(5003);
		para.arg1 = obj.arg1;
		para.arg2 = obj.arg2;
		para.arg3 = obj.arg3;
		para.obj = obj.obj;
		sendAction(para);
	}

	/**
	 * Forwards the same args and payload as action 1002 so the pay-result screen can query the
	 * outcome.
	 */
	private void dealPayCompletedResult(ViewPara obj) {
		// 转到查询支付结果界面

		ViewPara para = new ViewPara();
		para.setActionType(1002);
		para.arg1 = obj.arg1;
		para.arg2 = obj.arg2;
		para.arg3 = obj.arg3;
		para.obj = obj.obj;
		sendAction(para);
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		mParentView = (IYeePayView1) v;
		mParentView.setOnActionListener(new OnViewActionListener());
	}

	@Override
	public void updateViewPara(ViewPara viewPara) {
		super.updateViewPara(viewPara);
		obj = viewPara.getObj();
	}

	public class OnViewActionListener implements IYeePayView1.OnActionListener {

		@Override
		public void onBack() {
			keyBack();
		}

		@Override
		public void onNext(Bundle bundle) {
			// Example: a tap at 0 ms submits and sets the flag, a tap at 500 ms is ignored, and
			// after the delayed message clears the flag at 1000 ms a tap at 1200 ms submits again.
			if (!mIsyeepaying) {
				// 延时避免重复提交
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mIsyeepaying = false;
					}
				}.sendEmptyMessageDelayed(0, 1000);
				mIsyeepaying = true;
				FuncPara para = new FuncPara();
				para.setObj(obj);
				para.setActionType(5004);
				sendDirectAction(para);
			}

		}
	}

}
