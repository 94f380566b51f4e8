// Stand-in for the maker's offline command-recognition callback.
package com.ellaza.android.aitalk;

public interface MAitalkListener {
	/** MAitalkManager.MSG_SPEECH_END (785): the speech ended and recognition started. */
	void onReceiveMessage(int msgCode);

	/** The command heard, or null when nothing could be recognised. */
	void onResult(MAitalkResult result);
}
