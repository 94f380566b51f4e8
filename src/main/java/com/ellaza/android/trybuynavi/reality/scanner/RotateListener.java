/*
 * Callback that reports a new rotation value as a float.
 */
package com.ellaza.android.trybuynavi.reality.scanner;

/** 
* @Description:旋转监听
* @FileName: RotateListener.java 
*/
public interface RotateListener {
	public void onRotateChanged(float rotate);
}
