package com.ellaza.android.trybuynavi.route;

import static org.junit.Assert.*;

import android.content.Intent;

import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

/** Bus mode without the bus app hands the installer the bus app's package from the assets. */
@RunWith(RobolectricTestRunner.class)
public class BusAppTest {

	@Test
	public void missingBusAppIsOfferedForInstall() throws Exception {
		MapViewActivity a = RouteEditorTest.open();
		Ui.click(a.findViewById(R.id.install_now));
		assertTrue(a.findViewById(R.id.rainbowbus_notice).isShown());
		Intent install = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("com.ellaza.rainbowbus"));
	}
}
