/*
 * Models a reusable trap that waits in READY until recovery places it and switches it to NORMAL.
 * While NORMAL, update moves it sideways by its velocity and down by the frame's block scroll.
 * Once the trap has scrolled far enough below zero, update returns it to READY, and off does the
 * same at any time.
 */
package su.prineno.games.snowman.object;

import su.prineno.games.framework.mechanic.GameObject_Dynamic;

public class Trap extends GameObject_Dynamic {
  public static final float WIDTH = 30;
  public static final float HEIGHT = 20;
  public static final float MODEL_WIDTH = 50;
  public static final float MODEL_HEIGHT = 59;

  public static final int READY = 0;
  public static final int NORMAL = 1;

  public float stateTime;
  public int state = READY;

  public static float spawnTrapTimer = 0;

  public Trap() {
    super(0, 0, WIDTH, HEIGHT);
  }

  public void update(float delta, float blocksOffset) {
    if (state == NORMAL) {
      position.add(velocity.X * delta, -blocksOffset);
      // Keeps the collision box centred on position, e.g. a position of (100, 50) gives a
      // lower-left corner of (85, 40).
      bounds.lowerLeft.set(position).subtraction(WIDTH/2, HEIGHT/2);
      stateTime += delta;
      // Frees the trap for reuse once Y drops below -HEIGHT (-20).
      if (position.Y+HEIGHT < 0) {
        state = READY;
        stateTime = 0;
      }
    }
  }

  public void recovery(float trapXPos, float trapYPos) {
    position.X = trapXPos;
    position.Y = trapYPos;
    state = NORMAL;
    stateTime = 0;
  }

  public void off() {
    state = READY;
    stateTime = 0;
  }

}
