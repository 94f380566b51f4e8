// Stand-in for the cloud speech SDK's error: Android's recognizer error code with a readable description.
package com.iflytek.speech;

import android.speech.SpeechRecognizer;

public class SpeechError {
	private final int mCode;

	public SpeechError(int androidErrorCode) {
		mCode = androidErrorCode;
	}

	public String getErrorDesc() {
		switch (mCode) {
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
		case SpeechRecognizer.ERROR_NO_MATCH:
			return "您好像没有说话哦";
		case SpeechRecognizer.ERROR_NETWORK:
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
		case SpeechRecognizer.ERROR_SERVER:
			return "网络连接异常，请稍后再试";
		case SpeechRecognizer.ERROR_AUDIO:
			return "录音失败，请检查麦克风";
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			return "没有录音权限";
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			return "识别引擎忙，请稍后再试";
		default:
			return "语音识别出错(" + mCode + ")";
		}
	}
}
