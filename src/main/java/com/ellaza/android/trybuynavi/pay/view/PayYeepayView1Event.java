/*
 * Drives the first Yeepay step. Each updateViewPara keeps the latest payload, and when the view
 * reports "next", the bundle is stored under "data" in that payload map and action 5002 is pushed
 * onto history so PayViewHandle opens step two. Back goes straight to the previous screen.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.pay.view.widget.IYeePayView1;

import java.util.Map;

public class PayYeepayView1Event extends ViewEventAbs {
	private IYeePayView1 mParentView;
	private Object obj;

	public PayYeepayView1Event(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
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

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		// The view passed in must implement IYeePayView1, or the cast throws ClassCastException.
		mParentView = (IYeePayView1) v;
		mParentView.setOnActionListener(new OnViewActionListener());
	}

	@Override
	public void updateViewPara(ViewPara viewPara) {
		super.updateViewPara(viewPara);
		// PayViewHandle calls this on every start, so onNext always works with the most recent
		// payload.
		obj = viewPara.getObj();
	}

	public class OnViewActionListener implements IYeePayView1.OnActionListener {

		@Override
		public void onBack() {
			keyBack();
		}

		@Override
		public void onNext(Bundle bundle) {
			ViewPara para = new ViewPara();
			// A null or non-Map payload makes "next" do nothing. Otherwise the map held in obj is
			// changed in place instead of a new map being built.
			if (obj != null && obj instanceof Map<?, ?>) {
				Map<String, Object> map = (Map<String, Object>) obj;
				map.put("data", bundle);
				para.setObj(map);
				para.setActionType(5002);
				sendActionAndPushHistory(para);
			}
		}

	}

}
