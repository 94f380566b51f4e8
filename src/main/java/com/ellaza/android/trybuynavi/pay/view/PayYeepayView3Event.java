/*
 * Drives the third Yeepay step. Pressing next sends direct action 5005 with the stored payload,
 * and a refresh with action 5007 becomes action 1002, which opens the pay-result screen with the
 * same args and payload. Going back first truncates this module's history, then returns.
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
import com.ellaza.android.trybuynavi.pay.view.widget.IYeePayView1;

public class PayYeepayView3Event extends ViewEventAbs {
	private IYeePayView1 mParentView;
	private Object obj;

	public PayYeepayView3Event(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public boolean keyBack() {
		// 点击返回先截断当前模块的历史，再返回
		truncateHistoryWithoutCheck(getTag());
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
	 * Acts only on type 1000 (REFRESH_TYPE_PARA), and obj must then be a ViewPara or the cast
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

	/**
	 * Only action 5007 is handled; every other action type reaching this event is ignored.
	 */
	private void onRefreshViewByData(ViewPara para) {
		switch (para.getActionType()) {
		case 5007:
			dealPayCompletedResult(para);
			break;
		default:
			break;
		}
	}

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

	/**
	 * The view must implement IYeePayView1; the same listener type also serves back, so the view's
	 * back button follows the history-truncating keyBack.
	 */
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

		/**
		 * Unlike step two, there is no guard against repeated taps, so each tap sends another 5005
		 * action.
		 */
		@Override
		public void onNext(Bundle bundle) {

			FuncPara para = new FuncPara();
			para.setActionType(5005);
			para.arg1 = -1;
			para.setObj(obj);
			sendDirectAction(para);
		}
	}

}
