package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

import org.junit.Test;

/** Job: the zoom buttons change the map's zoom level and the scale text; zoom-in stops at the top level. */
public class ZoomTest extends MapJob {

	@Test
	public void zoomButtonsChangeLevelAndScale() {
		start();
		TextView scale = (TextView) find(R.id.navi_zoombar).findViewById(R.id.tv_scale);
		assertEquals("10.0 800米", zoom() + " " + scale.getText());
		click(R.id.imbtn_zoomup);
		assertEquals("11.0 400米", zoom() + " " + scale.getText());
		for (int i = 0; i < 5; i++) {
			click(R.id.imbtn_zoomout);
		}
		assertEquals("6.0 16公里", zoom() + " " + scale.getText());
		for (int i = 0; i < 9; i++) {
			click(R.id.imbtn_zoomup);
		}
		assertEquals("14.0 25米", zoom() + " " + scale.getText());
		assertFalse(find(R.id.imbtn_zoomup).isEnabled());
	}
}
