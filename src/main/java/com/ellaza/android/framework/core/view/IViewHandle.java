/*
 * View-side Runnable handle that switches screens by ViewPara, pops dialogs and takes a tag.
 */
package com.ellaza.android.framework.core.view;

import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

public interface IViewHandle extends Runnable {

    void staticSwitch(ViewPara viewPara);

    void setTag(ModType tag);

    void init();

    void popDialog(ViewPara viewPara);
}
