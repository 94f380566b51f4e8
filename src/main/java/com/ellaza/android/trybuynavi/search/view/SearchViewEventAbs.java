/*
 * Base view event for the search module, with empty handlers for dialog listeners, module events,
 * clicks and view refresh, and no stored UI data.
 */
package com.ellaza.android.trybuynavi.search.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

/**
 * 检索模块的父类ViewEvent
 */
public abstract class SearchViewEventAbs extends ViewEventAbs {
	public SearchViewEventAbs(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(Dialog view) {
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
	public Object storeUIData() {
		// Null means nothing is saved to restore later.
		return null;
	}

	@Override
	public void reStoreUIData(Object storedUIData) {
		super.reStoreUIData(storedUIData);
	}

	@Override
	public boolean keyBack() {
		// Marks the event active again before going back; always reports the key as handled.
		setActivate(true);
		goBack();
		return true;
	}
}
