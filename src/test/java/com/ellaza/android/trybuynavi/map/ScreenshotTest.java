/*
 * Takes a screenshot from the tools bar, idles 1.5 s for it, and checks that the preview bitmap is
 * as wide as the map. The picture must also be saved as a non-empty .png in the screenshot folder
 * under the app's storage path. Exactly one file is expected there, and the share button then
 * opens the share screen.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.share.view.ShareViewEvent;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import org.junit.Test;

import java.io.File;

/** Job: the tools bar's screenshot shows the map's picture, keeps it as a file and offers to share it. */
public class ScreenshotTest extends MapJob {

	@Test
	public void screenshotIsShownSavedAndShared() {
		start();
		click(R.id.imbtn_expand);
		click(R.id.imbtn_screenshot);
		AppStart.idle(1500);
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) find(R.id.cut_image_view)).getDrawable();
		assertEquals(map().getWidth(), picture.getBitmap().getWidth());
		File[] files = new File(SdcardExtendUtil.getSdcardMapbarPath(), "screenshot").listFiles();
		// Exactly one file is expected, so a file left in this folder by an earlier run makes the
		// check fail.
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".png") && files[0].length() > 0);
		click(R.id.cut_image_btn);
		assertTrue(Ui.waitUntil(() -> Ui.top() instanceof ShareViewEvent, 3000));
	}
}
