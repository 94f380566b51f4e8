/*
 * Callback for search results: one call delivers a changed result list, and the other reports a
 * tapped item.
 */
package com.ellaza.android.trybuynavi.reality.scanner;

import com.ellaza.android.MPoiObject;

import java.util.Vector;

/** 
* @Description:搜索结果监听
* @FileName: ResultListener.java 
*/
public interface ResultListener {
	void onResultChanged(Vector<MPoiObject> result);
	void onTapToItem(MPoiObject item);
}
