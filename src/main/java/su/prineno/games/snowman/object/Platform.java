/*
 * Models a platform that is IMMORTAL, WEAK or BROKEN while in play, and READY when idle. recovery
 * gives it a random direction, marks it moving when the speed is nonzero, and sets how many jumps
 * a WEAK platform survives. update bounces it between the side limits, lowers it by velocitySpF
 * and frees it when its jumps run out, 0.4 after a jumped-on BROKEN platform starts counting, or
 * when it drops below the bottom. jumpON dips it by 5 until the next update lifts it back.
 */
package su.prineno.games.snowman.object;

import su.prineno.games.framework.mechanic.GameObject_Dynamic;

public class Platform extends GameObject_Dynamic {
    public static final float MODEL_WIDTH = 90;
    public static final float MODEL_HEIGHT = 18.5f;
    public static final float WIDTH = 100;
    public static final float HEIGHT = MODEL_HEIGHT;

    public static final int READY = 0;
    public static final int IMMORTAL = 1;
    public static final int WEAK = 2;
    public static final int BROKEN = 3;

    public static final int TYPE_STATIC = 5;
    public static final int TYPE_MOVING = 6;

    static final String tag = "Platform";

    public int type = TYPE_STATIC;
    // 0 - ready, 1 - immortal, 2 - weak
    public int state = READY;
    public float stateTime = 0;

    float jumpOnOffsetY = -5;
    boolean jumpOn = false;
    boolean broke = false;
    /**
     * Jumps left before breaking: -1 means unlimited, and 0 makes the next update free the
     * platform.
     */
    int jumpToCrash = -1;


    public Platform() {
        super(0, 0, WIDTH, HEIGHT);
    }

    public void update(float secPerFrame, float velocitySpF) {
        if (state != READY) {
            position.add(velocity.X * secPerFrame, -velocitySpF);
            bounds.lowerLeft.set(position).subtraction(WIDTH / 2, HEIGHT / 2);
            // коллизия с левой и правой границей экрана
            if (position.X < WIDTH / 2) {
                velocity.X = -velocity.X;
                position.X = WIDTH / 2;
            }
            if (position.X > 462) {
                velocity.X = -velocity.X;
                position.X = 462;
            }

            if (jumpToCrash == 0) state = READY;

            // A BROKEN platform only counts time once jumpOnBroken has set broke.
            if (state == BROKEN && broke) {
                stateTime += secPerFrame;
                if (stateTime > 0.4f) {
                    state = READY;
                }
            }

            if (jumpOn) {
                jumpOn = false;
                position.Y -= jumpOnOffsetY;
            }

            if (position.Y + HEIGHT < 0) {
                state = READY;
            }
        }
    }

    public void jumpON() {

        if (state == WEAK && jumpToCrash >= 1) {
            jumpToCrash --;
            // Each jump adds 0.16, matching recovery: 3 jumps start at 0.32, and after one jump 2
            // remain with 0.48 = (5 - 2) * 0.16.
            stateTime += 0.8f / 5;
        }
        jumpOn = true;
        position.Y += jumpOnOffsetY;
    }

    public void jumpOnBroken() {
        broke = true;
    }

    public void setImmortal() {
        state = Platform.IMMORTAL;
        jumpToCrash = -1;
        stateTime = 0;
    }

    // состояние
    public void recovery(int state, int jumps, float platformVelocity, float x, float y) {

        velocity.X = Math.random() - 0.5 > 0 ? platformVelocity : (-1 * platformVelocity);
        stateTime = 0;
        if (velocity.X == 0) {
            type = TYPE_STATIC;
        } else {
            type = TYPE_MOVING;
        }

        if (state == IMMORTAL) {
            jumpToCrash = -1;
        }
        if (state == BROKEN) {
            stateTime = 0;
            jumpToCrash = -1;
        }
        if (state == WEAK) {
            // WEAK jump counts are clamped to 1..5; zero or negative counts allow a single jump.
            if (jumps < 1) {
                stateTime = 0;
                jumpToCrash = 1;
            } else {
                if (jumps > 5) jumps = 5;
                stateTime = ((5 - jumps) * (0.8f / 5));
                jumpToCrash = jumps;
            }
        }
        position.X = x;
        position.Y = y;
        this.state = state;
        broke = false;
    }
}
