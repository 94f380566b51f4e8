// Stand-in for the outside search SDK: coordinate text encoding.
package com.ellaza.android.search.util;

import com.ellaza.android.location.DataAnalysis;

public class Tools {

	/**
	 * Encodes a coordinate (degrees x 100000) as text, the same way as DataAnalysis.
	 */
	public static String getEncryptNum(int value) {
		return DataAnalysis.getEncryptNum(value);
	}
}
