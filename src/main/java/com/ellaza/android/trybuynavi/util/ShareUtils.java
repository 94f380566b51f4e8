/*
 * Empty sharing class with no members.
 */
package com.ellaza.android.trybuynavi.util;

public class ShareUtils {
	
}
