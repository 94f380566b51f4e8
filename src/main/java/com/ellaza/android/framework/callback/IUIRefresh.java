/*
 * Single-method target that receives data pushed by an IUICallback.
 */
package com.ellaza.android.framework.callback;

public interface IUIRefresh {

    void doRefresh(Object data);
}
