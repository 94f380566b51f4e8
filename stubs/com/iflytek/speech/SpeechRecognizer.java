// Stand-in for the cloud speech SDK's recognizer: hands one utterance to Android's android.speech.SpeechRecognizer.
package com.iflytek.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * One recognizer per process. Android's recognizer lives on the main thread, so every call is
 * carried out there; callbacks come on the main thread too.
 */
public class SpeechRecognizer {

	private static SpeechRecognizer sInstance;

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private android.speech.SpeechRecognizer mRecognizer;
	private RecognizerListener mListener;

	private SpeechRecognizer(Context context) {
		mContext = context;
	}

	/** params is the SDK's "key=value,..." string (the application id); Android's recognizer needs none. */
	public static synchronized SpeechRecognizer createRecognizer(Context context, String params) {
		if (sInstance == null) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			sInstance = new SpeechRecognizer(app);
		}
		return sInstance;
	}

	public static synchronized SpeechRecognizer getRecognizer() {
		return sInstance;
	}

	/** grammar, params and data name a cloud grammar; Android's recognizer takes free speech. */
	public void startListening(final RecognizerListener listener, String grammar, String params, String data) {
		mMain.post(new Runnable() {
			public void run() {
				if (mRecognizer == null) {
					mRecognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(mContext);
				}
				mListener = listener;
				mRecognizer.setRecognitionListener(new Bridge(listener));
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
				intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());
				mRecognizer.startListening(intent);
			}
		});
	}

	/** Stops hearing; the results of what was heard still come. */
	public void stopListening() {
		mMain.post(new Runnable() {
			public void run() {
				if (mRecognizer != null) {
					mRecognizer.stopListening();
				}
			}
		});
	}

	/** Drops the session; its listener hears onCancel and nothing more. */
	public void cancel() {
		mMain.post(new Runnable() {
			public void run() {
				if (mRecognizer != null) {
					mRecognizer.cancel();
				}
				RecognizerListener listener = mListener;
				mListener = null;
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	private class Bridge implements RecognitionListener {
		private final RecognizerListener mOwner;
		private byte[] mLastBuffer = new byte[0];

		Bridge(RecognizerListener owner) {
			mOwner = owner;
		}

		private boolean live() {
			return mListener == mOwner;
		}

		public void onReadyForSpeech(Bundle params) {
		}

		public void onBeginningOfSpeech() {
			if (live()) {
				mOwner.onBeginOfSpeech();
			}
		}

		public void onRmsChanged(float rmsdB) {
			if (live()) {
				mOwner.onBufferReceived(mLastBuffer, Math.max(0, Math.round(rmsdB)));
			}
		}

		public void onBufferReceived(byte[] buffer) {
			mLastBuffer = buffer;
		}

		public void onEndOfSpeech() {
			if (live()) {
				mOwner.onEndOfSpeech();
			}
		}

		public void onError(int error) {
			if (live()) {
				mListener = null;
				mOwner.onEnd(new SpeechError(error));
			}
		}

		public void onResults(Bundle results) {
			if (!live()) {
				return;
			}
			mListener = null;
			ArrayList<String> texts = results == null ? null
					: results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
			if (texts == null || texts.isEmpty()) {
				mOwner.onEnd(new SpeechError(android.speech.SpeechRecognizer.ERROR_NO_MATCH));
				return;
			}
			// The first text is the recognizer's best guess; the others are alternatives of it.
			ArrayList<RecognizerResult> list = new ArrayList<RecognizerResult>();
			list.add(new RecognizerResult(texts.get(0)));
			mOwner.onResults(list, true);
			mOwner.onEnd(null);
		}

		public void onPartialResults(Bundle partialResults) {
		}

		public void onEvent(int eventType, Bundle params) {
		}
	}
}
