/*
 * Event handler for the union payment screen with every callback left empty: it attaches no
 * listeners, stores no UI data (storeUIData returns null), and ignores module events, clicks and
 * refreshes. Any other behaviour comes from ViewEventAbs.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

public class PayUnionViewEvent extends ViewEventAbs {
	
	public PayUnionViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(Dialog dialog) {
		//N/A
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
		//N/A
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		//N/A
	}
}
