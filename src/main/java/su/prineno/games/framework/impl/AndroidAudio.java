package su.prineno.games.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import su.prineno.games.framework.Audio;
import su.prineno.games.framework.Music;
import su.prineno.games.framework.Sound;

/**
 * Sounds and music from the assets; the volume keys drive the music stream.
 */
public class AndroidAudio implements Audio {
	AssetManager assets;
	SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// The volume keys change the music stream, which is also the stream the SoundPool below
		// plays on, so one volume setting covers both music and sounds.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// Up to 20 sounds play at once; the last argument, source quality, is 0.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Music newMusic(String filename) {
		try {
			// Unlike newSound, the descriptor is handed on open, and AndroidMusic takes it.
			return new AndroidMusic(assets.openFd(filename));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + filename + "'");
		}
	}

	@Override
	public Sound newSound(String filename) {
		// The pool keeps its own copy of the descriptor, so this one is closed once loaded.
		try (AssetFileDescriptor descriptor = assets.openFd(filename)) {
			// The load priority is 0; play and unload take the id that load returns.
			return new AndroidSound(soundPool, soundPool.load(descriptor, 0));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + filename + "'");
		}
	}
}
