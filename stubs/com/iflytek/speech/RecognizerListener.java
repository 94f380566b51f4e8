// Stand-in for the cloud speech SDK's recognition callback (driven by Android's speech recognizer here).
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
	void onBeginOfSpeech();

	/** volume grows with the loudness heard. */
	void onBufferReceived(byte[] buffer, int volume);

	void onEndOfSpeech();

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onCancel();

	/** Last call of a session; error is null when the session ended with results. */
	void onEnd(SpeechError error);
}
