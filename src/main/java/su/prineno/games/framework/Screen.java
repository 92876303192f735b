/*
 * Base for game screens. It holds the system services and declares the lifecycle hooks: load,
 * clear, per-frame update and present with elapsed time, and pause. The static fields share the
 * screen's pixel size and aspect ratio, which Camera2D divides by when converting touches.
 */
package su.prineno.games.framework;

public abstract class Screen {
    public static float WIDTH_TO_HEIGHT;
    public static int sr_width, sr_height;

    protected final I_System system;

    public Screen(I_System system) {
        this.system = system;
    }

    public abstract void load();

    public abstract void clear();

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();
}
