package com.ellaza.android.framework.struct;

/**
 * 行为参数: the common part of a view switch (ViewPara) and a module call (FuncPara). The
 * dispatcher delivers it to the control whose tag equals {@link #tag}.
 */
public class ActPara {
	public int actionType;
	public int arg1;
	public int arg2;
	public String arg3;
	public Object obj;
	/** 接收者 */
	public ModType tag;
	/** 发送者 */
	public ModType srcTag;

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public ModType getSrcTag() {
		return srcTag;
	}

	protected void copyFrom(ActPara src) {
		actionType = src.actionType;
		arg1 = src.arg1;
		arg2 = src.arg2;
		arg3 = src.arg3;
		obj = src.obj;
		tag = src.tag;
		srcTag = src.srcTag;
	}
}
