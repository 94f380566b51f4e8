/*
 * Holds the action-type codes that the auto voice module, view factory, view handler and search
 * task compare against the actionType of their parameters, and passes both handles straight to the
 * base action class.
 */
package com.ellaza.android.trybuynavi.autovoice.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.trybuynavi.autovoice.view.AutoViewEvent;

public class AutoVoiceAction extends ActionControlAbs {
	/**
	 * Unlike the fixed codes below, this one is the base event class's serial id for
	 * AutoViewEvent's class name, worked out when the class loads.
	 */
	public static final int SEARCH_REFRESH_ACTION=ViewEventAbs
			.getSerial_id(AutoViewEvent.class.getName());
	public static final int INIT_ACTION = 1;
	public static final int VOICE_IDENTIFY_ACTION=2;
	public static final int SEARCH_POI_ACTION=3;
	
	public AutoVoiceAction(IViewHandle viewHandle, IModuleHandle funcHandle) {
		super(viewHandle, funcHandle);
	}
}
