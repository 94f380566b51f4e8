package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Job: with "上帝请开启" on, a shake brings the blessing, which fades and closes; a gentle move does not. */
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
		start();
		Ui.options(activity, "设置");
		Ui.click(Ui.find(R.id.system_setting_btn_god_please));
		back();
		assertEquals(Ui.map(), Ui.top());
		Dialog before = ShadowDialog.getLatestDialog();
		accelerate(1, 2, 9.8f);
		assertSame(before, ShadowDialog.getLatestDialog());
		accelerate(25, 3, 9.8f);
		Dialog blessing = ShadowDialog.getLatestDialog();
		assertNotSame(before, blessing);
		assertTrue(blessing.isShowing());
		AppStart.idle(4500);
		assertFalse(blessing.isShowing());
	}
}
