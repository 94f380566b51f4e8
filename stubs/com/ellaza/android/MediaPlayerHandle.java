// Stand-in for the maker's sound-file player: one android.media.MediaPlayer shared by the process.
package com.ellaza.android;

import android.media.MediaPlayer;
import android.util.Log;

public class MediaPlayerHandle {

	private static MediaPlayerHandle sInstance;

	private MediaPlayer mPlayer;

	private MediaPlayerHandle() {
	}

	public static synchronized MediaPlayerHandle getInstance() {
		if (sInstance == null) {
			sInstance = new MediaPlayerHandle();
		}
		return sInstance;
	}

	/** Plays the sound file at path from its start, ending whatever was playing. */
	public synchronized void play(String path) {
		stop();
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					release(mp);
				}
			});
			player.start();
			mPlayer = player;
		} catch (Exception e) {
			Log.w("MediaPlayerHandle", "cannot play " + path + ": " + e);
			player.release();
		}
	}

	public synchronized void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public synchronized void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	private synchronized void release(MediaPlayer mp) {
		if (mPlayer == mp) {
			mPlayer = null;
		}
		mp.release();
	}
}
