/*
 * Runs the phone-status page. registerListener keeps the inflated view, finds the top bar and
 * wires its back button to goBack. setQhData then titles that bar, so registerListener has to run
 * first, because setQhData uses the bar it stored. The hardware back key also calls goBack.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;

/**
 * 查询手机状态: the partner's phone-check page (option_qihoo_setting) under its own top bar.
 */
public class QihoSuggestViewEvent extends ViewEventAbs {
	private OptionTopView optionTopView;

	public QihoSuggestViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(View v) {
		parentView = v;
		// The cast needs option_top_qihoo_layout to be an OptionTopView in the given view. If the
		// id is not found the result is null and the listener call below throws.
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_qihoo_layout);
		optionTopView.addBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
	}

	public void setQhData(OPTION_VIEW_TYPE optionQihuFun, Object obj) {
		optionTopView.setTopView("查询手机状态", false);
	}

	@Override
	public boolean keyBack() {
		goBack();
		// True tells the caller the back key has been handled.
		return true;
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}
}
