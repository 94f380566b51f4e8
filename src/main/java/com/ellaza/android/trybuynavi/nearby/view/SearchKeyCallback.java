/*
 * Callback for starting a search on a chosen info type or asking for more info.
 */
package com.ellaza.android.trybuynavi.nearby.view;

import com.ellaza.android.search.poi.InfoTypeObject;

public interface SearchKeyCallback {

	void search(InfoTypeObject type);
	void showMoreInfo();
}
