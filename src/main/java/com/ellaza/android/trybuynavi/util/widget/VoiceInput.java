/*
 * Runs one speech recognition round each time the dialog is shown. The recognizer reports to this
 * object: result pieces are collected, and the dialog switches between listening, recognizing and
 * retry states. onEnd either dismisses the dialog and passes the trimmed text to the callback, or
 * shows an error with a retry button. Cancelling the dialog cancels a round still running.
 */
package com.ellaza.android.trybuynavi.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * A dialog that listens to one spoken keyword and hands the heard text to its callback.
 */
public class VoiceInput extends Dialog implements RecognizerListener {

	/** Receives the heard text. */
	public interface Callback {
		void onGetMessag(String message);
	}

	private static final String RECOGNIZER_PARAMS = "appid=YOUR_APP_ID";

	private Callback mCallback;
	private TextView mTitleView;
	private ImageView mImageView;
	private View mProgressView;
	private View mEndView;
	private View mRetryView;
	/**
	 * Collects result pieces across onResults calls; cleared at every start so a retry does not
	 * keep earlier text.
	 */
	private final StringBuilder mText = new StringBuilder();
	private int mLastVolume = 0;
	/**
	 * True from startListening until onEnd, onCancel or stopRecognizer; setState reads it to show
	 * either the end button or the retry button.
	 */
	private boolean mListening = false;

	public VoiceInput(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_input_dialog);
		mTitleView = (TextView) findViewById(R.id.voice_input_title);
		mImageView = (ImageView) findViewById(R.id.voice_input_img);
		mProgressView = findViewById(R.id.voice_input_pro);
		mEndView = findViewById(R.id.voice_end);
		mRetryView = findViewById(R.id.voice_retry);
		// Asks the recognizer of the last start to stop listening; does nothing when getRecognizer
		// gives null.
		mEndView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
				if (recognizer != null) {
					recognizer.stopListening();
				}
			}
		});
		mRetryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startListening();
			}
		});
		findViewById(R.id.voice_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopRecognizer();
			}
		});
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	@Override
	public void show() {
		super.show();
		startListening();
	}

	private void startListening() {
		mText.setLength(0);
		// Must be set before setState so the end button shows and the retry button hides.
		mListening = true;
		setState("请说出您要找的地点", false);
		SpeechRecognizer.createRecognizer(getContext(), RECOGNIZER_PARAMS)
				.startListening(this, null, null, null);
	}

	private void stopRecognizer() {
		// Only a round still running is cancelled, so cancelling the dialog after onEnd makes no
		// recognizer call.
		if (mListening) {
			mListening = false;
			SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
			if (recognizer != null) {
				recognizer.cancel();
			}
		}
	}

	/**
	 * Shows the state text; busy shows the spinner (recognizing), otherwise the microphone.
	 */
	private void setState(String text, boolean busy) {
		mTitleView.setText(text);
		mProgressView.setVisibility(busy ? View.VISIBLE : View.GONE);
		mImageView.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
		mEndView.setVisibility(mListening && !busy ? View.VISIBLE : View.GONE);
		mRetryView.setVisibility(mListening ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onBeginOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] buffer, int volume) {
		// A volume above the last one shows recording2, any other recording1: after a start at 0,
		// volumes 3, 5, 4 give recording2, recording2, recording1.
		mImageView.setImageResource(volume > mLastVolume ? R.drawable.ic_recording2
				: R.drawable.ic_recording1);
		mLastVolume = volume;
	}

	@Override
	public void onEndOfSpeech() {
		setState("正在识别…", true);
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		for (RecognizerResult r : results) {
			mText.append(r.text);
		}
	}

	@Override
	public void onCancel() {
		mListening = false;
	}

	@Override
	public void onEnd(SpeechError error) {
		// Cleared first so the setState below shows the retry button and hides the end button.
		mListening = false;
		String text = mText.toString().trim();
		if (text.length() > 0) {
			// The dialog closes before the callback gets the text; text that is empty after
			// trimming leads instead to the retry state, with the error's description or the fixed
			// prompt.
			dismiss();
			if (mCallback != null) {
				mCallback.onGetMessag(text);
			}
		} else {
			setState(error != null ? error.getErrorDesc() : "没有听清，请再说一次", false);
		}
	}
}
