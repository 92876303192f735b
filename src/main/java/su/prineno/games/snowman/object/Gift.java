/*
 * Models a collectible gift of one of four types. While NORMAL it stays in place apart from the
 * velocitySpF drop until the static MAGNET flag, shared by all gifts and switched by Snowman, is
 * on and the given snowman position is closer than MAGNET_DISTANCE; then it is pulled toward that
 * point, faster each frame. Once pulled, a gift that loses the pull keeps its last pull velocity
 * and falls under gravity. pickUp or dropping below the bottom returns it to READY.
 */
package su.prineno.games.snowman.object;

import su.prineno.games.framework.math.Vector2D;
import su.prineno.games.framework.mechanic.GameObject_Dynamic;
import su.prineno.games.snowman.Assets;
import su.prineno.games.snowman.World;

public class Gift extends GameObject_Dynamic {

    public static final float WIDTH = 35;
    public static final float HEIGHT = 35;
    public static final float MAGNET_DISTANCE = 300;
    public static final float VELOCITY_MAGNET = 2000;

    public static final float MODEL_WIDTH = 40;
    public static final float MODEL_SIZE = MODEL_WIDTH;
    /**
     * Evaluated once when the class is initialised, so the ratio of Assets.tr_GiftRed must be
     * ready before Gift is first used.
     */
    public static final float MODEL_HEIGHT = MODEL_WIDTH
            / Assets.tr_GiftRed.ratio;
    // магнит вкл?
    public static boolean MAGNET = false;
    public static final int TYPE_RED = 0;
    public static final int TYPE_YELLOW = 1;
    public static final int TYPE_GREEN = 2;
    public static final int TYPE_PINK = 3;

    public static final int READY = 0;
    public static final int NORMAL = 1;
    public float stateTime;
    boolean moved = false;
    /**
     * Pull speed built up so far; only recovery clears it, so a gift that leaves and re-enters
     * range resumes at that speed.
     */
    float accelSumm = 0;
    // 0 - ready, 1 - on Platform
    public int state = READY;
    // тип подарка
    public int type;
    Vector2D velocityMagnet = new Vector2D();

    public Gift() {
        super(0, 0, WIDTH, HEIGHT);
    }

    public void update(float secPerFrame, float velocitySpF, Vector2D snowmanPos) {

        if (state == NORMAL) {
            if (MAGNET == true) {
                velocityMagnet.set(snowmanPos);
                velocityMagnet.subtraction(position);
                if (velocityMagnet.length() < MAGNET_DISTANCE) {
                    // Pull speed grows by 2000 per time unit: at secPerFrame 0.02 it rises by 40
                    // each frame.
                    accelSumm += VELOCITY_MAGNET * secPerFrame;
                    velocityMagnet.normalize();
                    velocityMagnet.multiply(accelSumm);
                    position.add(velocityMagnet.X * secPerFrame,
                            velocityMagnet.Y * secPerFrame - velocitySpF);
                    bounds.lowerLeft.set(position).subtraction(WIDTH / 2, WIDTH / 2);
                    // Storing the pull as velocity lets the fallback branches carry it on after
                    // the pull stops.
                    velocity.set(velocityMagnet.X, velocityMagnet.Y);
                    moved = true;
                } else {
                    if (moved) {
                        velocity.add(0, World.gravity.Y * secPerFrame);
                    }
                    position.add(velocity.X * secPerFrame, velocity.Y
                            * secPerFrame - velocitySpF);
                    bounds.lowerLeft.set(position).subtraction(WIDTH / 2, WIDTH / 2);
                }
            } else {
                // Gravity applies only after a pull; an untouched gift hangs where it was placed.
                if (moved) {
                    velocity.add(0, World.gravity.Y * secPerFrame);
                }
                position.add(velocity.X * secPerFrame, velocity.Y
                        * secPerFrame - velocitySpF);
                bounds.lowerLeft.set(position).subtraction(WIDTH / 2, WIDTH / 2);
                stateTime += secPerFrame;
            }


            if (position.Y + HEIGHT < 0) {
                state = READY;
                stateTime = 0;
            }
        }
    }

    // состояние
    public void recovery(float x, float y, int type) {
        this.type = type;
        position.X = x;
        position.Y = y;
        velocity.set(0, 0);
        moved = false;
        state = Gift.NORMAL;
        stateTime = 0;
        accelSumm = 0;
    }

    public void pickUp() {
        state = READY;
        stateTime = 0;
    }
}
