package com.ellaza.android.trybuynavi.option.view;

/**
 * Gets the HTTP status of a feedback request sent by JsonConnRequest (200 is success).
 */
public interface JsonRequestInterface {
	void success_no(int httpStatus);
}
