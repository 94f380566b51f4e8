/*
 * Activity that finishes as soon as it is created and shows no UI.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.Activity;
import android.os.Bundle;

public class ClearGene extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
