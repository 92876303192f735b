/*
 * Playback control for one music track: play with a looping flag and volume, stop, pause, query
 * state, and release.
 */
package su.prineno.games.framework;

public interface Music {

    public void play(boolean looping, float volume);

    public void stop();

    public void pause();

    public boolean isPlaying();

    public boolean isLooping();

    public void dispose();
}
