/*
 * Drives the share flow from the map's screenshot button to the share screen, then checks three
 * exits by the intents the activity starts: the picture preview, a text message and sending to
 * another app. Storage is mounted first because the screenshot is written to
 * ShareFactoryUtil.SHAREPIC_TEMP_PATH, which the preview step loads. Each getNextStartedActivity
 * call takes the intent from the click before it, so clicks and reads must stay paired in order.
 */
package com.ellaza.android.trybuynavi.share;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.share.view.ShareViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Job: the share screen, opened with the map's screenshot: its picture opens full screen, the
 * text typed goes by text message, or to another app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {

	@Test
	public void screenshotIsSharedByMessageAndOtherApps() {
		mountStorage();
		MapViewActivity activity = AppStart.start();
		click(activity.findViewById(R.id.imbtn_expand));
		click(activity.findViewById(R.id.imbtn_screenshot));
		// Pauses after the screenshot, and again once the share screen is up, before the picture
		// file's length is checked.
		AppStart.idle(1500);
		click(activity.findViewById(R.id.cut_image_btn));
		assertTrue(waitUntil(() -> top() instanceof ShareViewEvent, 3000));
		AppStart.idle(1500);
		assertTrue(new File(ShareFactoryUtil.SHAREPIC_TEMP_PATH).length() > 0);

		click(screen().findViewById(R.id.share_home_browser_id));
		// The preview is built from the captured intent, so the WebView's last loaded URL can be
		// read.
		Intent browse = shadowOf(activity).getNextStartedActivity();
		ShareBrowserActivity browser = Robolectric.buildActivity(ShareBrowserActivity.class, browse).setup().get();
		WebView picture = (WebView) browser.findViewById(R.id.webview);
		// The picture is shown by loading the temp file path as a file URL.
		assertEquals("file://" + ShareFactoryUtil.SHAREPIC_TEMP_PATH, shadowOf(picture).getLastLoadedUrl());

		((EditText) screen().findViewById(R.id.share_home_message_edit_id)).setText("我在这里");
		// The counter shows the characters left: with the four characters of 我在这里 typed, 146
		// remain, which means a limit of 150.
		assertTrue(shown(screen()).contains("146字"));
		click(screen().findViewById(R.id.share_home_message_id));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		// The message goes out with ACTION_SENDTO, with the typed text in the sms_body extra.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我在这里", sms.getStringExtra("sms_body"));
		click(screen().findViewById(R.id.share_home_more_id));
		// The started intent wraps the actual send intent in its EXTRA_INTENT extra, so that inner
		// intent is unpacked before checking.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// the host has no media store for the picture, so the text goes alone
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我在这里", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
