package com.ellaza.android.framework.struct;

/**
 * 视图参数: sent to an action control, it ends in the control's view handle.
 */
public class ViewPara extends ActPara {

	public static ViewPara copyFromActPara(ActPara actPara) {
		ViewPara vp = new ViewPara();
		vp.copyFrom(actPara);
		return vp;
	}
}
