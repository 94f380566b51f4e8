/*
 * Callbacks a header uses to report a keyword search, a back press and a center change.
 */
package com.ellaza.android.trybuynavi.nearby.view;

public interface HeaderCallback {

	void searchKeyword(String keyWords);

	void back();
	
	void centerChange();
}
