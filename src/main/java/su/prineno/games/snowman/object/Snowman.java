/*
 * Simulates the player character. update derives JUMP or FALL from the sign of the vertical speed,
 * advances the timers of active power-ups, applies gravity except during jet or superJet, moves
 * and wraps the snowman, and caps Y at jumpLevel. The capped excess is kept in velocitySpF, a name
 * that also appears as a parameter of the other objects' update methods. The gift methods start
 * power-ups, those for magnet, jet and superJet also setting the shared Gift.MAGNET flag; hit
 * strips them all unless defense is on.
 */
package su.prineno.games.snowman.object;

import su.prineno.games.framework.mechanic.GameObject_Dynamic;
import su.prineno.games.snowman.Settings;
import su.prineno.games.snowman.World;

public class Snowman extends GameObject_Dynamic {
    public static final float SIZE_MODEL_WIDTH = 100;
    public static final float SIZE_MODEL_HEIGHT = 95.5f;
    public static final float SIZE_WIDTH = 20;
    public static final float SIZE_HEIGHT = 5;

    public static final int STATE_JUMP = 1;
    public static final int STATE_FALL = 2;
    public static final int STATE_DIE = 3;

    /**
     * Power-up durations, compared against running sums of secPerFrame.
     */
    public static final float TIMER_BOOTS = 6;
    public static final float TIMER_SUPER_BOOTS = 6;
    public static final float TIMER_DOUBLE_JUMP = 3;
    public static final float TIMER_MAGNET = 7;
    public static final float TIMER_DEFENSE = 10;

    public static final float TIMER_JET = 3;
    public static final float TIMER_SUPER_JET = 5;

    public static final float VELOCITY_MOVE = 200;
    public static final float VELOCITY_SPRING = 900;
    public static final float VELOCITY_JUMP = 600;
    public static final float VELOCITY_JUMP_DOUBLE = 600;
    public static final float VELOCITY_JUMP_BOOTS = 900;
    public static final float VELOCITY_JUMP_SUPER_BOOTS = 1200;
    public static final float VELOCITY_JET = 500;
    public static final float VELOCITY_SUPER_JET = 500;

    static final String LOG_TAG = "Snowman";

    // умные ботинки
    public boolean boots = false;
    public float bootsTime = 0;
    /**
     * Visibility values fall from 1 to 0 over the last unit of the matching timer and are reset to
     * 1 when the power-up is granted.
     */
    public float visibilityBoots = 1;

    // суперумные ботинки
    public boolean superBoots = false;
    public float superBootsTime = 0;
    public float visibilitySuperBoots = 1;

    // защита
    public boolean defense = false;
    public float defenseTime = 0;
    public float visibilityDefense = 1;

    // jet
    public boolean jet = false;
    public float jetTime = 0;
    public float visibilityJet = 1;

    // superJet
    public boolean superJet = false;
    public float superJetTime = 0;
    public float visibilitySuperJet = 1;

    // magnet
    public boolean magnetOn = false;
    public float magnetTime = 0;
    public float visibilityMagnet = 1;

    // двойной прыжок
    public float doubleJumpTime = 0;

    // 1 - jump, 2 - fall, 3 - die
    public int state;
    public float stateTime;

    /**
     * Set on each update; nonzero only on frames when Y was capped at jumpLevel.
     */
    public float velocitySpF = 0;

    /**
     * Highest Y the snowman may reach; set once in the constructor.
     */
    float jumpLevel;

    public Snowman(float x, float y, float jumpLevel) {
        super(x, y, SIZE_WIDTH, SIZE_HEIGHT);
        this.jumpLevel = jumpLevel;
        this.state = STATE_JUMP;
        this.stateTime = 0;
    }

    public void update(float secPerFrame) {

        float gravity = World.gravity.Y;

        // изменение скорости
        if (velocity.Y < 0 && state != STATE_DIE) {
            // stateTime grows while the direction is unchanged and restarts at 0 on a switch; at
            // exactly zero vertical speed neither branch runs and the state stays as it was.
            stateTime += secPerFrame;
            if (state != STATE_FALL) {
                state = STATE_FALL;
                stateTime = 0;
            }
        }

        if (velocity.Y > 0 && state != STATE_DIE) {
            stateTime += secPerFrame;
            if (state != STATE_JUMP) {
                state = STATE_JUMP;
                stateTime = 0;
            }
        }

        // DIE is never left here, since both branches above exclude it; only its timer advances.
        if (state == STATE_DIE) stateTime += secPerFrame;

        if (boots) updateBoots(secPerFrame);
        if (defense) updateDefense(secPerFrame);
        if (jet) {
            updateJet(secPerFrame);
            // With gravity at zero, the upward speed of 500 set by giftJet or giftSuperJet holds
            // until the timer ends.
            gravity = 0;
        }
        if (superJet) {
            updateSuperJet(secPerFrame);
            gravity = 0;
        }
        if (superBoots) updateSuperBoots(secPerFrame);
        if (magnetOn) updateMagnet(secPerFrame);

        // doubleJumpTime runs down only when double jump is bought; doubleJump needs it below -3,
        // so at least 3 units must pass from the start or from the last double jump.
        if (Settings.buyDoubleJump) {
            doubleJumpTime -= secPerFrame;
        }

        velocity.add(0, gravity * secPerFrame);
        position.add(velocity.X * secPerFrame,
                velocity.Y * secPerFrame);
        bounds.lowerLeft.set(position).subtraction(bounds.width / 2,
                bounds.height / 2);

        // Example: jumpLevel 300, velocity.Y 600 after gravity and secPerFrame 0.02 from Y = 300
        // give Y = 312, which is capped back to 300 while velocitySpF becomes 12.
        if (position.Y > jumpLevel) {
            position.Y = jumpLevel;
            velocitySpF = velocity.Y * secPerFrame;
        } else {
            velocitySpF = 0;
        }

        // wrap around the left and right screen edges
        if (position.X < 0) {
            position.X = 512;
        }
        if (position.X > 512) {
            position.X = 0;
        }

    }

    /**
     * Defense absorbs the hit and leaves every power-up untouched; otherwise all are cleared,
     * including the shared magnet flag.
     */
    public void hit() {
        if (!defense) {
            jet = false;
            boots = false;
            superJet = false;
            superBoots = false;
            magnetOn = false;
            defense = false;
            Gift.MAGNET = false;
            velocity.set(0, 0);
            state = STATE_DIE;
            stateTime = 0;
        }
    }

    private void updateMagnet(float secPerFrame) {
        // The expiry check runs before the timer is advanced, so the power-up ends on the frame
        // after its time is reached; magnetTime is reset only by giftMagnet.
        if (magnetTime >= TIMER_MAGNET) {
            magnetOn = false;
            Gift.MAGNET = false;
        }
        magnetTime += secPerFrame;
        if (TIMER_MAGNET - magnetTime < 1) {
            visibilityMagnet -= secPerFrame;
            if (visibilityMagnet < 0) visibilityMagnet = 0;
        }
    }

    private void updateJet(float secPerFrame) {
        if (jetTime >= TIMER_JET) {
            // Ending jet also clears Gift.MAGNET, which giftJet set.
            jet = false;
            Gift.MAGNET = false;
            jetTime = 0;
        }
        jetTime += secPerFrame;
        if (TIMER_JET - jetTime < 1) {
            visibilityJet -= secPerFrame;
            if (visibilityJet < 0) visibilityJet = 0;
        }
    }

    private void updateSuperJet(float secPerFrame) {
        if (superJetTime >= TIMER_SUPER_JET) {
            superJet = false;
            Gift.MAGNET = false;
            superJetTime = 0;
        }
        superJetTime += secPerFrame;
        if (TIMER_SUPER_JET - superJetTime < 1) {
            visibilitySuperJet -= secPerFrame;
            if (visibilitySuperJet < 0) visibilitySuperJet = 0;
        }
    }

    private void updateBoots(float secPerFrame) {
        if (bootsTime >= TIMER_BOOTS) {
            boots = false;
            bootsTime = 0;
        }
        bootsTime += secPerFrame;
        if (TIMER_BOOTS - bootsTime < 1) {
            visibilityBoots -= secPerFrame;
            if (visibilityBoots < 0) visibilityBoots = 0;
        }
    }

    private void updateSuperBoots(float secPerFrame) {
        if (superBootsTime >= TIMER_SUPER_BOOTS) {
            superBoots = false;
            superBootsTime = 0;
        }
        superBootsTime += secPerFrame;
        if (TIMER_SUPER_BOOTS - superBootsTime < 1) {
            visibilitySuperBoots -= secPerFrame;
            if (visibilitySuperBoots < 0) visibilitySuperBoots = 0;
        }
    }

    private void updateDefense(float secPerFrame) {
        if (defenseTime >= TIMER_DEFENSE) {
            defense = false;
            defenseTime = 0;
        }
        defenseTime += secPerFrame;
        if (TIMER_DEFENSE - defenseTime < 1) {
            visibilityDefense -= secPerFrame;
            if (visibilityDefense < 0) visibilityDefense = 0;
        }
    }

    public void hitPlatform() {
        // Boots are checked last, so with both boots and superBoots the jump speed is 900, not
        // 1200.
        velocity.Y = VELOCITY_JUMP;
        if (superBoots) velocity.Y = VELOCITY_JUMP_SUPER_BOOTS;
        if (boots) velocity.Y = VELOCITY_JUMP_BOOTS;
        state = STATE_JUMP;
        stateTime = 0;
    }

    public void doubleJump() {
        // Allowed only after the cooldown above and while rising slower than 300; the boost adds
        // to the current speed.
        if (doubleJumpTime < -TIMER_DOUBLE_JUMP && velocity.Y < 300) {
            velocity.Y += VELOCITY_JUMP_DOUBLE;
            stateTime = 0;
            doubleJumpTime = 0;
        }
    }

    public void hitSpring() {
        // Springs only act on a falling snowman.
        if (velocity.Y < 0) {
            velocity.Y = VELOCITY_SPRING;
            stateTime = 0;
        }
    }

    public void giftJet() {
        velocity.Y = VELOCITY_JET;
        Gift.MAGNET = true;
        jet = true;
        jetTime = 0;
        visibilityJet = 1;
    }

    public void giftBoots() {
        boots = true;
        bootsTime = 0;
        visibilityBoots = 1;
    }

    public void giftDefense() {
        defense = true;
        defenseTime = 0;
        visibilityDefense = 1;
    }

    public void giftSuperJet() {
        velocity.Y = VELOCITY_SUPER_JET;
        Gift.MAGNET = true;
        superJet = true;
        superJetTime = 0;
        visibilitySuperJet = 1;
    }

    public void giftSuperBoots() {
        superBoots = true;
        superBootsTime = 0;
        visibilitySuperBoots = 1;
    }

    public void giftMagnet() {
        magnetOn = true;
        Gift.MAGNET = true;
        magnetTime = 0;
        visibilityMagnet = 1;
    }
}
