package com.ellaza.android.framework.struct;

/**
 * 功能参数: sent to an action control, it ends in the control's module.
 */
public class FuncPara extends ActPara {

	public enum FuncType {
		asynch, direct
	}

	/** Senders rarely set it, so a module call runs as an asynchronous task by default. */
	private FuncType functionType = FuncType.asynch;

	/** -1: no task is attached to these parameters. */
	private int aTask_key = -1;

	public static FuncPara copyFromActPara(ActPara actPara) {
		FuncPara fp = new FuncPara();
		fp.copyFrom(actPara);
		return fp;
	}

	public FuncType getFunctionType() {
		return functionType;
	}

	public void setFunctionType(FuncType functionType) {
		this.functionType = functionType;
	}

	public int getaTask_key() {
		return aTask_key;
	}

	public void setaTask_key(int aTask_key) {
		this.aTask_key = aTask_key;
	}
}
