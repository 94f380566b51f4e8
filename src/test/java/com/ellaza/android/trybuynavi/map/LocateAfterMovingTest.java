package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.graphics.Point;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;

import org.junit.Test;

/** Job: after the car has moved, my-location goes to where it is now, with its bubble there. */
public class LocateAfterMovingTest extends MapJob {

	@Test
	public void myLocationFollowsTheCar() {
		start();
		Ui.gpsFix(39.9139, 116.4103); // 王府井
		click(R.id.imbtn_mycar);
		assertEquals(new Point(11641030, 3991390), center());
		assertEquals(new Point(11641030, 3991390), bubble().getPosition());
		AppStart.idle(1000);
		Ui.gpsFix(39.9073, 116.3744); // 西单
		click(R.id.imbtn_mycar);
		assertEquals(new Point(11637440, 3990730), center());
		assertEquals(new Point(11637440, 3990730), bubble().getPosition());
	}
}
