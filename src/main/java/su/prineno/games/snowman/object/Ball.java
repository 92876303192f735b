/*
 * Models a projectile that flies under gravity after launch and goes back to the idle READY state
 * when it leaves the play area or hits something. recovery launches it from a point, update moves
 * it only while NORMAL, and hit ends its flight early. Besides applying its own velocity, update
 * lowers Y each frame by the velocitySpF argument.
 */
package su.prineno.games.snowman.object;

import su.prineno.games.framework.math.Vector2D;
import su.prineno.games.framework.mechanic.GameObject_Dynamic;
import su.prineno.games.snowman.World;

public class Ball extends GameObject_Dynamic {
    public static final float MODEL_WIDTH = 10;
    public static final float MODEL_HEIGHT = 10;
    public static final float WIDTH = 10;
    public static final float HEIGHT = 10;
    public static final float ACCELERATION = 800f;

    public static final int READY = 0;
    public static final int NORMAL = 1;
    public static final int BLOW = 2;

    static final String LOG_TAG = "Ball";
    // время до следующего выстрела
    public static float fireRate = 0;
    public int state = READY;
    public float stateTime;

    public Ball() {
        super(0, 0, WIDTH, HEIGHT);
    }

    public void update(float secPerFrame, float velocitySpF) {
        if (state == NORMAL) {
            // Leaving the horizontal range or falling out of the bottom frees the ball for the
            // pool; the position still advances this frame.
            if (position.X > 522) state = READY;
            if (position.X < -10) state = READY;
            if (position.Y < -10) state = READY;
            velocity.add(0, World.gravity.Y * secPerFrame);
            position.add(velocity.X * secPerFrame,
                    velocity.Y * secPerFrame - velocitySpF);
            // The collision box is recomputed from the centre after the move, so this step must
            // follow the position update to stay aligned with it.
            bounds.lowerLeft.set(position).subtraction(WIDTH / 2, HEIGHT / 2);
            stateTime += secPerFrame;
        }
    }

    // состояние
    public void recovery(float x, float y, Vector2D vecDirectShot, Vector2D velocitySnowman) {
        velocity.set(vecDirectShot);
        // Launch speed example: a direction of (0, 1) gives a vertical speed of 800 before the
        // shooter's velocity is added on top.
        velocity.multiply(ACCELERATION);
        velocity.add(velocitySnowman);
        position.X = x;
        position.Y = y;
        state = Ball.NORMAL;
        stateTime = 0;
    }

    public void hit() {
        state = READY;
        stateTime = 0;
    }
}
