/*
 * Models an enemy that patrols horizontally, bouncing off the side limits, while being lowered
 * each frame by the velocitySpF argument. recovery puts it in NORMAL with a random direction and
 * picks its model from the speed. hit switches it to DIE, where it falls under gravity and keeps
 * its horizontal speed. In NORMAL and DIE, dropping fully below Y = 0 returns it to READY, which
 * update skips entirely.
 */
package su.prineno.games.snowman.object;

import android.util.FloatMath;

import su.prineno.games.framework.mechanic.GameObject_Dynamic;
import su.prineno.games.snowman.World;

public class Enemy extends GameObject_Dynamic {
    public static final float WIDTH = 50;
    public static final float HEIGHT = 50;

    public static final int MODEL_S1 = 0;
    public static final int MODEL_S2 = 1;
    public static final int MODEL_M1 = 2;

    public static final int READY = 0;
    public static final int NORMAL = 1;
    public static final int DIE = 2;

    public static float spawnEnemyTimer = 0;

    static final String tag = "Enemy";

    // тип модели моба
    public int modelType;

    // 0 - ready, 1 - normal, 2 - die
    public int state;
    public float stateTime = 0;

    /**
     * Phase of the vertical bob used by models S2 and M1; recovery does not reset it, so a reused
     * enemy continues from its last phase.
     */
    float angle;


    public Enemy() {
        super(0, 0, WIDTH, HEIGHT);
        state = READY;
    }

    public void update(float secPerFrame, float velocitySpF) {

        switch (state) {
            case READY: {
                return;
            }
            case NORMAL: {
                // In NORMAL velocity.Y is ignored; vertical movement comes only from velocitySpF
                // and the bob below.
                position.add(velocity.X * secPerFrame, -velocitySpF);

                if (modelType == MODEL_M1 || modelType == MODEL_S2) {
                    position.add(0, FloatMath.sin(angle));
                    angle += 10 * secPerFrame;
                    if (angle > 360) angle -= 360;
                }

                bounds.lowerLeft.set(position).subtraction(WIDTH / 2, HEIGHT / 2);
                // Clamp and reflect: at X = 20 the enemy is put back to 25 and its horizontal
                // speed changes sign.
                if (position.X < WIDTH / 2) {
                    velocity.X = -velocity.X;
                    position.X = WIDTH / 2;
                }
                if (position.X > 487) {
                    velocity.X = -velocity.X;
                    position.X = 487;
                }
                stateTime += secPerFrame;
                break;
            }
            case DIE: {
                velocity.add(0, World.gravity.Y * secPerFrame);
                position.add(velocity.X * secPerFrame, velocity.Y * secPerFrame - velocitySpF);
                bounds.lowerLeft.set(position).subtraction(WIDTH / 2, HEIGHT / 2);

                if (position.X < WIDTH / 2) {
                    velocity.X = -velocity.X;
                    position.X = WIDTH / 2;
                }
                if (position.X > 487) {
                    velocity.X = -velocity.X;
                    position.X = 487;
                }
                break;
            }
        }

        // Example: at Y = -51 the top edge is at -1, so the enemy becomes READY.
        if (position.Y + HEIGHT < 0) {
            state = READY;
            stateTime = 0;
        }
    }

    // состояние
    public void recovery(float enemyVelocity, float x, float y) {
        velocity.X = Math.random() - 0.5 > 0 ? enemyVelocity : (-1 * enemyVelocity);
        // нет верикальной скорости
        velocity.Y = 0;
        // A zero speed picks S1 or S2 with equal chance; any other speed gives M1.
        if (enemyVelocity == 0) {
            if (Math.random() - 0.5 > 0) {
                modelType = MODEL_S1;
            } else {
                modelType = MODEL_S2;
            }
        } else {
            modelType = MODEL_M1;
        }
        state = NORMAL;
        position.X = x;
        position.Y = y;
        stateTime = 0;
    }

    public void hit() {
        velocity.Y = 0;
        state = Enemy.DIE;
        stateTime = 0;
    }


}
