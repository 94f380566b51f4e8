package com.ellaza.android.trybuynavi.autovoice;

import static org.junit.Assert.*;

import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.*;
import com.ellaza.android.trybuynavi.autovoice.view.AutoViewEvent;
import com.ellaza.android.trybuynavi.option.view.OptionDisclaimerAndVoiceCommandsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** The map's voice button opens the voice screen, which asks and listens; its help button opens the voice commands. */
@RunWith(RobolectricTestRunner.class)
public class VoiceScreenTest {

	/** Starts the app with the search data (its city list is read at start) at my position in Beijing. */
	static MapViewActivity start() throws Exception {
		Ui.installSearchData();
		MapViewActivity a = AppStart.start();
		Ui.atMyPosition(a, 39.9085, 116.3975);
		return a;
	}

	/** Opens the voice screen; frames follow the clock (its key words scroll without end). */
	public static void open(MapViewActivity a) {
		ShadowChoreographer.setPaused(true);
		Ui.click(a.findViewById(R.id.imbtn_voice));
		assertTrue(Ui.top() instanceof AutoViewEvent);
		assertTrue(Ui.waitUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null, 3000));
	}

	@Test
	public void voiceScreenAsksListensAndHelps() throws Exception {
		MapViewActivity a = start();
		open(a);
		assertEquals("有什么可以帮您？", Ui.shown(Ui.find(R.id.lv_status)).trim());
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
				org.robolectric.Shadows.shadowOf(recognizer).getLastRecognizerIntent().getAction());

		Ui.click(Ui.find(R.id.btn_help));
		assertTrue(Ui.shows(OptionDisclaimerAndVoiceCommandsEvent.class));
		a.onBackPressed();
		assertTrue(Ui.shows(AutoViewEvent.class));
	}
}
