/*
 * Models a reusable pickup that cycles through the same READY and NORMAL lifecycle as a trap, but
 * also carries a type code set on each recovery. update only acts in NORMAL, so an upgrade in
 * PICKUP stays frozen until recovery is called again. The spawn timers are static, so every
 * instance shares one value of each.
 */
package su.prineno.games.snowman.object;

import su.prineno.games.framework.mechanic.GameObject_Dynamic;

public class Upgrade extends GameObject_Dynamic {
  public static final float WIDTH = 32;
  public static final float HEIGHT = 32;
  public static final float MODEL_WIDTH = 35;
  public static final float MODEL_HEIGHT = 49;

  /**
   * These codes are what recovery stores in type; type stays -1 until the first recovery.
   */
  public static final int UPGRADE_BOOTS = 3;
  public static final int UPGRADE_JET = 4;
  public static final int UPGRADE_SUPER_JET = 6;
  public static final int UPGRADE_SUPER_BOOTS = 7;
  public static final int UPGRADE_MAGNET = 8;
  public static final int UPGRADE_DEFENCE = 5;

  public static final int READY = 0;
  public static final int NORMAL = 1;
  public static final int PICKUP = 2;

  public float stateTime;

  public int state = READY;
  public int type = -1;

  public static float spawnTime_boots = 0;
  public static float spawnTime_balloon = 0;
  public static float spawnTime_magnet = 0;
  public static float spawnTime_defence = 0;

  public Upgrade() {
    super(0, 0, WIDTH, HEIGHT);
  }

  public void update(float delta, float blocksOffset) {
    if (state == NORMAL) {
      position.add(velocity.X * delta, -blocksOffset);
      // Centres the collision box on position, e.g. (100, 50) gives a lower-left corner of (84,
      // 34).
      bounds.lowerLeft.set(position).subtraction(WIDTH/2, HEIGHT/2);
      stateTime += delta;
      // Once Y drops below -HEIGHT (-32), the upgrade returns to READY for reuse.
      if (position.Y+HEIGHT < 0) {
        state = READY;
        stateTime = 0;
      }
    }
  }

  public void recovery(float upgradeXPos, float upgradeYPos, int type) {
    position.X = upgradeXPos;
    position.Y = upgradeYPos;
    state = NORMAL;
    stateTime = 0;
    // Replaces the previous type, so a recycled upgrade can come back as a different kind.
    this.type = type;
  }

}
