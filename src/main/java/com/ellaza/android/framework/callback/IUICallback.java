/*
 * Callback contract that forwards UI data to a swappable refresh target.
 */
package com.ellaza.android.framework.callback;

public interface IUICallback {

    /*修改一个刷新源*/
    void changeRefreshSource(IUIRefresh refresh);

    void refreshUI(Object uiData);
}
