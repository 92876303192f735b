/*
 * Short sound effect contract: play at a given volume, and release it.
 */
package su.prineno.games.framework;

public interface Sound {

    public void play(float volume);

    public void dispose();
}
