/*
 * Animates a decorative snowflake that drifts with its own velocity and the velocityY argument,
 * wraps around the horizontal edges and, once it falls below the bottom, reappears above
 * World.SCREEN_HEIGHT with new random drift, fall speed, size and spin. It has no idle state;
 * recovery only sets the first position and the random parameters.
 */
package su.prineno.games.snowman.object;

import java.util.Random;

import su.prineno.games.framework.mechanic.GameObject_Dynamic;
import su.prineno.games.snowman.World;

public class Flakes extends GameObject_Dynamic {
    public static final float WIDTH = 12;
    public static final float HEIGHT = WIDTH;

    public static final float VELOCITY = -40f;

    static Random rand = new Random();

    public float scale;
    float angle = 0;
    public float rotate = 0;
    public int state;

    public Flakes() {
        super(0, 0, WIDTH, HEIGHT);
    }

    // move
    public void update(float secPerFrame, float velocityY) {
        position.add(velocity.X * secPerFrame,
                velocity.Y * secPerFrame - velocityY);
        bounds.lowerLeft.set(position).subtraction(WIDTH / 2, WIDTH / 2);

        // The wrap uses a margin of WIDTH: X = -13 jumps to 524, and X = 525 jumps to -12.
        if (position.X < -WIDTH) {
            position.X = 512 + WIDTH;
        }
        if (position.X > 512 + WIDTH) {
            position.X = -WIDTH;
        }


        if (position.Y + HEIGHT < 0) {
            velocity.X = (rand.nextFloat() - 0.5f) * 100;
            position.Y = World.SCREEN_HEIGHT + HEIGHT;
            scale = 0.5f + rand.nextFloat();
            // Fall speed lies in [-40, -10); the spin rate set below lies in (-50, 50).
            velocity.Y = (VELOCITY + rand.nextFloat() * 30);
            velocity.X = (rand.nextFloat() - 0.5f) * 100;
            angle = (rand.nextFloat() - 0.5f) * 100;
        }

        rotate += angle * secPerFrame;
        if (rotate > 360) rotate -= 360;
        if (rotate < 360) rotate += 360;

    }

    // состояние
    public void recovery(float x, float y) {
        angle = (rand.nextFloat() - 0.5f) * 100;
        position.X = x;
        position.Y = y;
        // Size factor in [0.5, 1.5).
        scale = 0.5f + rand.nextFloat();
        velocity.Y = (VELOCITY + rand.nextFloat() * 30);
        velocity.X = (rand.nextFloat() - 0.5f) * 100;
    }

}
