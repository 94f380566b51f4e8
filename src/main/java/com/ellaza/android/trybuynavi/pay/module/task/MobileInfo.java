/*
 * Holds two process-wide strings, mark and model, both "gps" until a setter replaces them, so
 * every caller sees the same values.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

public class MobileInfo {

	private static String mark = "gps";
	private static String model = "gps";
	
	public static void setMark(String mark1) {
		mark = mark1;
	}
	public static String getMark() {
		return mark;
	}
	public static void setModel(String model1) {
		model = model1;
	}
	public static String getModel() {
		return model;
	}
}
