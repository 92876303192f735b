/*
 * Wraps a MediaPlayer over a slice of an asset file descriptor to play one music track. The
 * isPrepare flag tracks whether the player holds a data source and has been prepared. play and
 * pause act only while it is set. stop resets and re-prepares the player so the track can start
 * again from the beginning. dispose releases the player and clears the flag.
 */
package su.prineno.games.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import su.prineno.games.framework.Music;

class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
	AssetFileDescriptor assetDescriptor;
	MediaPlayer mediaPlayer;
	static final String LOG_TAG = "AndroidMusic";
	boolean isPrepare = false;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) {
		this.assetDescriptor = assetDescriptor;
		this.mediaPlayer = new MediaPlayer();
		prepare();
	}

	/**
	 * Does nothing when already prepared. On failure the exception is printed and isPrepare stays
	 * false, which turns later play and pause calls into no-ops.
	 */
	void prepare() {
		if (!isPrepare) {
			try {
				// The start offset and length select this track's bytes inside the asset's
				// descriptor.
				mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(this);
				isPrepare = true;
				Logcat.i(LOG_TAG, "MediaPlayer DONE: ");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void dispose() {
		Logcat.i(LOG_TAG, "dispose(): [" + mediaPlayer.isPlaying() + "]");
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		// Clearing the flag keeps play and pause from touching the released player.
		isPrepare = false;
	}

	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	public boolean isPlaying() {
		Logcat.i(LOG_TAG, "isPlaying(): " + mediaPlayer.isPlaying());
		return mediaPlayer.isPlaying();
	}

	public void stop() {
		Logcat.i(LOG_TAG, "stop(): [" + mediaPlayer.isPlaying() + "]");
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			// A stopped player starts again only once reset and prepared anew.
			mediaPlayer.reset();
			isPrepare = false;
			prepare();
		}
	}

	public void pause() {
		if (isPrepare) {
			Logcat.i(LOG_TAG, "pause(): [" + mediaPlayer.isPlaying() + "]");
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	public void play(boolean isLooping, float volume) {
		Logcat.i(LOG_TAG, "play(): [" + mediaPlayer.isPlaying() + "]");
		if (isPrepare && !mediaPlayer.isPlaying()) {
			try {
				synchronized (this) {
					mediaPlayer.setLooping(isLooping);
					mediaPlayer.setVolume(volume, volume);
					mediaPlayer.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logcat.i(LOG_TAG, "onCompletion(): file end");
	}
}
