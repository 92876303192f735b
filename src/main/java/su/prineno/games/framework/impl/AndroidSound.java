/*
 * Plays or unloads one sound by the id its pool gave at load; play uses the one volume for both
 * channels, with priority 0, no loop and rate 1.
 */
package su.prineno.games.framework.impl;

import android.media.SoundPool;

import su.prineno.games.framework.Sound;

/**
 * One sound loaded into a SoundPool.
 */
class AndroidSound implements Sound {
	final SoundPool soundPool;
	final int soundId;

	AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void dispose() {
		soundPool.unload(soundId);
	}
}
