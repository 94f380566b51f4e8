/*
 * Constants for a debug switch, set off, and a log file name, plus a logging entry point with an
 * empty body.
 */
package com.ellaza.android.trybuynavi.util;

public class DebugWrite {
	public final static boolean bDebug=false;
	public final static String fileName="log.txt";
	public final static void writeLog(String str){
	}
}
