/*
 * Holds one replaceable IUIRefresh and passes each refreshUI payload to it, dropping the payload
 * while none is set.
 */
package com.ellaza.android.framework.callback;

public class UICallbackImp implements IUICallback {

	private volatile IUIRefresh refresh;

	@Override
	public synchronized void changeRefreshSource(IUIRefresh refresh) {
		this.refresh = refresh;
	}

	@Override
	public synchronized void refreshUI(Object uiData) {
		if (refresh != null) {
			refresh.doRefresh(uiData);
		}
	}

}
