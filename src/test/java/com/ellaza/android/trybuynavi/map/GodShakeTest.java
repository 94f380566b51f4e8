package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Job: with "上帝请开启" kept on, a shake after the start brings the blessing with its picture, which
 * fades and closes; a gentle move does not; turning the setting off stops listening.
 */
public class GodShakeTest extends MapJob {

	private static void accelerate(float x, float y, float z) {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, z })
				.setTimestamp(System.nanoTime()).build());
		AppStart.idle(100);
	}

	@Test
	public void shakeBringsTheBlessingThatCloses() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Shadows.shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(Config.GOD_CHOICE, true).commit();
		// the setting was turned on in an earlier run
		start();
		Dialog before = ShadowDialog.getLatestDialog();
		accelerate(1, 2, 9.8f);
		assertSame(before, ShadowDialog.getLatestDialog());
		accelerate(25, 3, 9.8f);
		Dialog blessing = ShadowDialog.getLatestDialog();
		assertNotSame(before, blessing);
		assertTrue(blessing.isShowing());
		assertNotNull(((ImageView) blessing.findViewById(R.id.guide_item_image)).getDrawable());
		AppStart.idle(4500);
		assertFalse(blessing.isShowing());
		Ui.options(activity, "设置");
		Ui.click(Ui.find(R.id.system_setting_btn_god_please));
		assertFalse(Shadows.shadowOf(sm).hasListener(activity));
	}
}
