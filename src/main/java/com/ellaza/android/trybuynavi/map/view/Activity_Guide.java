package com.ellaza.android.trybuynavi.map.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ellaza.android.gpsnavi.R;

/**
 * Shown instead of the OBD companion app's own guide when that app is not installed: it tells
 * what the companion does and that it has to be installed.
 */
public class Activity_Guide extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.route_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
