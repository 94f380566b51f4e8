/*
 * Receives an activity proxy together with the key it is bound under.
 */
package com.ellaza.android.framework.core.view;

public interface IBindInvoke {

    void setRemoteInvoke(IActivityProxy ap, int bindKey);
}
