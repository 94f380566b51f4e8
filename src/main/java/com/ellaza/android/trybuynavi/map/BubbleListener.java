/*
 * Empty class with no fields or methods of its own.
 */
package com.ellaza.android.trybuynavi.map;

public class BubbleListener {

}
