/*
 * Models a spring that, while NORMAL, moves only with its horizontal velocity and the velocitySpF
 * drop, and returns to READY once it falls below the bottom. recovery places it and jump marks it
 * as triggered.
 */
package su.prineno.games.snowman.object;

import su.prineno.games.framework.mechanic.GameObject_Dynamic;

public class Spring extends GameObject_Dynamic {
    public static final float MODEL_WIDTH = 50;
    public static final float MODEL_HEIGHT = 19.5f;
    public static final float WIDTH = 50;
    public static final float HEIGHT = MODEL_HEIGHT;

    public static final int READY = 0;
    public static final int NORMAL = 1;
    // 0 - ready, 1 - on Platform
    public int state = READY;
    public float stateTime = 0;

    /**
     * Set by jump and cleared by update: jump starts stateTime at 0.15, so the flag clears once it
     * passes 0.3, about 0.15 later.
     */
    boolean on = false;


    public Spring() {
        super(0, 0, WIDTH, HEIGHT);
    }

    public void update(float secPerFrame, float velocitySpF) {

        if (state == NORMAL) {
            position.add(velocity.X * secPerFrame, -velocitySpF);
            bounds.lowerLeft.set(position).subtraction(WIDTH / 2, HEIGHT / 2);

            if (on) {
                stateTime += secPerFrame;
                if (stateTime > 0.3f) {
                    stateTime = 0;
                    on = false;
                }
            }

            if (position.Y + Spring.HEIGHT < 0) {
                state = READY;
            }
        }
    }

    // состояние
    public void recovery(float x, float y) {
        position.X = x;
        position.Y = y;
        state = Spring.NORMAL;
        stateTime = 0;
        on = false;
    }

    public void jump() {
        on = true;
        stateTime = 0.3f / 2;
    }

}
