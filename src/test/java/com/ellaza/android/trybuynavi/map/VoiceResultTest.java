package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import com.ellaza.android.Ui;
import com.ellaza.android.aitalk.MAitalkResult;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.autovoice.view.AutoViewEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/** Job: the voice button opens the voice screen; the command it recognised ("放大") zooms the map in. */
public class VoiceResultTest extends MapJob {

	@Test
	public void recognisedCommandIsCarriedOutOnTheMap() {
		// the voice screen's endless animations: frames come with the clock, not ahead of it
		ShadowChoreographer.setPaused(true);
		start();
		click(R.id.imbtn_voice);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof AutoViewEvent, 3000));
		assertTrue(find(R.id.auto_voice_area).isShown());
		// as the voice screen returns a recognised command (item 12, zoom in)
		MAitalkResult result = new MAitalkResult(0, 0, 0);
		result.AddSlot(1, new int[] { 12 }, new String[] { "放大" });
		ViewPara vp = new ViewPara();
		vp.obj = result;
		((AutoViewEvent) Ui.top()).goBack(vp, false);
		AppStart.idle(500);
		assertEquals(Ui.map(), Ui.top());
		assertFalse(find(R.id.auto_voice_area).isShown());
		assertEquals(11f, zoom(), 0);
	}
}
