// Stand-in for the maker's offline command recognizer: Android's speech recognizer plus a match against the grammar's <word> list.
package com.ellaza.android.aitalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * buildGrammar keeps the grammar in the asr folder as three files: "menus" (the grammar as
 * given), "menus.rsl" (its words, one a line, line n = item id n) and "map" (the grammar named
 * "map": the name of the word file it uses). startAitalk(name) reads them back, listens to one
 * utterance and reports the 1-based id of the word that was said.
 */
public class MAitalkManager {

	/** Message sent when the speech ended and recognition started. */
	public static final int MSG_SPEECH_END = 785;

	private static final String TAG = "MAitalk";
	private static final String GRAMMAR_SOURCE = "menus";
	private static final String WORD_FILE = "menus.rsl";
	private static final String GRAMMAR_MAP = "map";
	/** Words may be said after this verb ("打开设置"). */
	private static final String OPEN_PREFIX = "打开";

	private static MAitalkManager sInstance;

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private File mAsrDir;
	private MAitalkListener mListener;
	private SpeechRecognizer mRecognizer;
	private List<String> mWords;
	private boolean mListening;

	private MAitalkManager(Context context, String asrDir) {
		mContext = context;
		mAsrDir = new File(asrDir);
	}

	public static synchronized MAitalkManager getInstance(Context context, String asrDir) {
		if (sInstance == null) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			sInstance = new MAitalkManager(app, asrDir);
		} else {
			sInstance.mAsrDir = new File(asrDir);
		}
		return sInstance;
	}

	/** menuXml: the grammar; its <word> elements, in document order, are the commands 1..n. */
	public void buildGrammar(byte[] menuXml) {
		List<String> words = new ArrayList<String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(menuXml), "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "word".equals(parser.getName())) {
					words.add(parser.nextText().trim());
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "bad grammar: " + e);
			return;
		}
		StringBuilder list = new StringBuilder();
		for (String w : words) {
			list.append(w).append('\n');
		}
		mAsrDir.mkdirs();
		try {
			write(GRAMMAR_SOURCE, menuXml);
			write(WORD_FILE, list.toString().getBytes(StandardCharsets.UTF_8));
			write(GRAMMAR_MAP, WORD_FILE.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.w(TAG, "cannot keep grammar in " + mAsrDir + ": " + e);
		}
	}

	public void setOnAitalkListener(MAitalkListener listener) {
		mListener = listener;
	}

	/** Listens to one utterance with the named grammar; a call while listening is ignored. */
	public void startAitalk(final String grammar) {
		mMain.post(new Runnable() {
			public void run() {
				if (mListening) {
					return;
				}
				mWords = loadWords(grammar);
				if (mWords == null) {
					Log.w(TAG, "no grammar " + grammar + " in " + mAsrDir);
					report(null);
					return;
				}
				if (mRecognizer == null) {
					mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
					mRecognizer.setRecognitionListener(new Hearing());
				}
				mListening = true;
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
				intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);
				intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());
				mRecognizer.startListening(intent);
			}
		});
	}

	/** Stops hearing; what was heard is still recognised and reported. */
	public void stopAitalk() {
		mMain.post(new Runnable() {
			public void run() {
				if (mRecognizer != null && mListening) {
					mRecognizer.stopListening();
				}
			}
		});
	}

	private void write(String name, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(mAsrDir, name));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private List<String> loadWords(String grammar) {
		List<String> grammarLines = readLines(new File(mAsrDir, grammar));
		if (grammarLines == null || grammarLines.isEmpty()) {
			return null;
		}
		return readLines(new File(mAsrDir, grammarLines.get(0)));
	}

	private static List<String> readLines(File file) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			List<String> lines = new ArrayList<String>();
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				lines.add(line.trim());
			}
			return lines;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/** 1-based id of the word said, 0 if none: an exact word (or "打开" + word) first, else the longest word in the text. */
	private int match(String heard) {
		String text = heard.replaceAll("[\\s\\p{Punct}，。？！、]", "");
		for (int i = 0; i < mWords.size(); i++) {
			String w = mWords.get(i);
			if (w.length() > 0 && (text.equals(w) || text.equals(OPEN_PREFIX + w))) {
				return i + 1;
			}
		}
		int best = 0;
		int bestLength = 0;
		for (int i = 0; i < mWords.size(); i++) {
			String w = mWords.get(i);
			if (w.length() > bestLength && text.contains(w)) {
				best = i + 1;
				bestLength = w.length();
			}
		}
		return best;
	}

	private void report(MAitalkResult result) {
		MAitalkListener listener = mListener;
		if (listener != null) {
			listener.onResult(result);
		}
	}

	private class Hearing implements RecognitionListener {
		public void onReadyForSpeech(Bundle params) {
		}

		public void onBeginningOfSpeech() {
		}

		public void onRmsChanged(float rmsdB) {
		}

		public void onBufferReceived(byte[] buffer) {
		}

		public void onEndOfSpeech() {
			MAitalkListener listener = mListener;
			if (listener != null) {
				listener.onReceiveMessage(MSG_SPEECH_END);
			}
		}

		public void onError(int error) {
			mListening = false;
			report(null);
		}

		public void onResults(Bundle results) {
			mListening = false;
			ArrayList<String> texts = results == null ? null
					: results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (texts == null || texts.isEmpty()) {
				report(null);
				return;
			}
			// Every alternative the recognizer heard is tried, best first.
			for (int i = 0; i < texts.size(); i++) {
				int id = match(texts.get(i));
				if (id > 0) {
					MAitalkResult result = new MAitalkResult(0, 0, 0);
					result.AddSlot(1, new int[] { id }, new String[] { mWords.get(id - 1) });
					report(result);
					return;
				}
			}
			MAitalkResult none = new MAitalkResult(0, 0, 0);
			none.AddSlot(1, new int[] { 0 }, new String[] { texts.get(0) });
			report(none);
		}

		public void onPartialResults(Bundle partialResults) {
		}

		public void onEvent(int eventType, Bundle params) {
		}
	}
}
