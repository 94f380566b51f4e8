/*
 * Converts days to milliseconds in int arithmetic, exact for up to 24 days before overflowing.
 */
package com.ellaza.android.trybuynavi.util;

public class DateTimeHelper {
    public static int getMillisByDay(int days){
        return days*24*60*60*1000;
    }
}
