/*
 * Factory contract that turns a file name into a Music or Sound object.
 */
package su.prineno.games.framework;

public interface Audio {

    public Music newMusic(String filename);

    public Sound newSound(String filename);

}
