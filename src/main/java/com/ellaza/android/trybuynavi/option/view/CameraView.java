/*
 * Declares an empty class with no fields or methods.
 */
package com.ellaza.android.trybuynavi.option.view;

public class CameraView {
}
