/*
 * Draws one frame of the snowman game from a World through the framework's Interface. It draws in
 * a fixed back-to-front order: scrolling background and ground, then platforms, gifts, enemies,
 * springs, upgrades, balls and traps, then the snowman with its worn upgrades, and the ten
 * high-score markers on top. Each helper reads only an object's state, type, position and
 * stateTime, and picks a sprite id from Screen_Game and an animation from Assets. The background
 * offset, ground offset and marker heights live here and persist across frames; they advance only
 * while Screen_Game is in GAME_RUNNING. Every temporary blend switch is set back to BLEND_ALPHA,
 * so later draws in the frame use alpha blending.
 */
package su.prineno.games.snowman;

import java.util.List;

import su.prineno.games.framework.Opengl20.Blend;
import su.prineno.games.framework.Opengl20.Interface;
import su.prineno.games.snowman.object.Ball;
import su.prineno.games.snowman.object.Enemy;
import su.prineno.games.snowman.object.Gift;
import su.prineno.games.snowman.object.Platform;
import su.prineno.games.snowman.object.Snowman;
import su.prineno.games.snowman.object.Spring;
import su.prineno.games.snowman.object.Trap;
import su.prineno.games.snowman.object.Upgrade;

public class Renderer {
  /**
   * The single drawing target used by every helper; all sprites and text go through it.
   */
  final Interface interface_;

  static final String LOG_TAG = "Renderer";

  /**
   * Horizontal scroll of the background texture, which the code wraps into roughly (-1, 0].
   * Example: at velocity 10 it drops about 0.0073 per running frame, crosses -1 after about 137
   * frames, and is lifted back by 1.
   */
  public float backgroundoffset;
  /**
   * Starts at 0 and falls by the full velocity each running frame. Once it is at or below -512 the
   * ground is neither moved nor drawn again.
   */
  public float groundOffset;

  /**
   * Rank-prefixed label for each of the ten high scores. A label is empty when its score is 0.
   */
  String score0, score1, score2, score3, score4, score5, score6, score7, score8, score9;
  /**
   * Current vertical position of each high-score label. Each one shrinks by the run's velocity, so
   * it scrolls like the world.
   */
  float scorePos0, scorePos1, scorePos2, scorePos3, scorePos4, scorePos5, scorePos6, scorePos7, scorePos8, scorePos9;

  /**
   * Base height that every marker is offset from, so a score of N starts N units above the screen
   * middle.
   */
  float sHalfHeight = 0;

  public Renderer(Interface interface_) {
    this.interface_ = interface_;

    // Must be set before resetScore runs, because resetScore adds it to every score. Otherwise
    // markers would start at the raw score height.
    sHalfHeight = World.SCREEN_HEIGHT / 2.0f;
    resetScore();
  }

  /**
   * Rebuilds the labels and restarts every marker from its initial height. Call it after
   * Settings.highscores changes, or the markers keep showing and scrolling the old values.
   */
  public void resetScore() {

    // Example: highscores[0] = 1500 gives "1)1500". A zero score gives "", so its marker still
    // moves and is still drawn, but shows no text.
    score0 = (Settings.highscores[0] != 0) ? "1)" + Integer.toString(Settings.highscores[0]) : "";
    score1 = (Settings.highscores[1] != 0) ? "2)" + Integer.toString(Settings.highscores[1]) : "";
    score2 = (Settings.highscores[2] != 0) ? "3)" + Integer.toString(Settings.highscores[2]) : "";
    score3 = (Settings.highscores[3] != 0) ? "4)" + Integer.toString(Settings.highscores[3]) : "";
    score4 = (Settings.highscores[4] != 0) ? "5)" + Integer.toString(Settings.highscores[4]) : "";
    score5 = (Settings.highscores[5] != 0) ? "6)" + Integer.toString(Settings.highscores[5]) : "";
    score6 = (Settings.highscores[6] != 0) ? "7)" + Integer.toString(Settings.highscores[6]) : "";
    score7 = (Settings.highscores[7] != 0) ? "8)" + Integer.toString(Settings.highscores[7]) : "";
    score8 = (Settings.highscores[8] != 0) ? "9)" + Integer.toString(Settings.highscores[8]) : "";
    score9 = (Settings.highscores[9] != 0) ? "10)" + Integer.toString(Settings.highscores[9]) : "";

    // A marker moves down by the same velocity as the ground. A score of 1500 therefore reaches
    // the screen middle once the running scroll totals 1500.
    scorePos0 = sHalfHeight + Settings.highscores[0];
    scorePos1 = sHalfHeight + Settings.highscores[1];
    scorePos2 = sHalfHeight + Settings.highscores[2];
    scorePos3 = sHalfHeight + Settings.highscores[3];
    scorePos4 = sHalfHeight + Settings.highscores[4];
    scorePos5 = sHalfHeight + Settings.highscores[5];
    scorePos6 = sHalfHeight + Settings.highscores[6];
    scorePos7 = sHalfHeight + Settings.highscores[7];
    scorePos8 = sHalfHeight + Settings.highscores[8];
    scorePos9 = sHalfHeight + Settings.highscores[9];
  }

  /**
   * Call order is paint order: each later call draws over the earlier ones, so the snowman covers
   * the objects and the score markers cover everything.
   */
  public void present(final World world, Screen_Game sg) {
    drawBackground(world.snowman.velocitySpF, sg);
    drawPlatforms(world.listPlatform);
    drawGifts(world.listGift);
    drawEnemy(world.listEnemy);
    drawSpring(world.listSprings);
    drawUpgrade(world.listUpgrade);
    drawBall(world.listBalls);
    drawTraps(world.listTraps);
    drawSnowman(world.snowman);
    drawDistance((int) world.distance, world.snowman.velocitySpF, sg);
  }

  /**
   * The marker is moved before it is drawn, so each frame shows the updated height. The ten blocks
   * are identical except for their fields, so a change to one has to be repeated in all ten.
   */
  private void drawDistance(final int distance, final float velocity, Screen_Game sg) {
    float v;
    // Markers scroll only while the run is going. In any other state they are still drawn, but
    // they stay where they are.
    if (sg.state == Screen_Game.GAME_RUNNING) {
      v = velocity;
    } else {
      v = 0;
    }

    // Once a marker reaches -64 or lower it is neither moved nor drawn again until resetScore
    // runs.
    if (scorePos0 > -64) {
      scorePos0 -= v;
      interface_.drawText(0, score0, 16, scorePos0, 0.4f, 1, 512);
    }
    if (scorePos1 > -64) {
      scorePos1 -= v;
      interface_.drawText(0, score1, 16, scorePos1, 0.4f, 1, 512);
    }
    if (scorePos2 > -64) {
      scorePos2 -= v;
      interface_.drawText(0, score2, 16, scorePos2, 0.4f, 1, 512);
    }
    if (scorePos3 > -64) {
      scorePos3 -= v;
      interface_.drawText(0, score3, 16, scorePos3, 0.4f, 1, 512);
    }
    if (scorePos4 > -64) {
      scorePos4 -= v;
      interface_.drawText(0, score4, 16, scorePos4, 0.4f, 1, 512);
    }
    if (scorePos5 > -64) {
      scorePos5 -= v;
      interface_.drawText(0, score5, 16, scorePos5, 0.4f, 1, 512);
    }
    if (scorePos6 > -64) {
      scorePos6 -= v;
      interface_.drawText(0, score6, 16, scorePos6, 0.4f, 1, 512);
    }
    if (scorePos7 > -64) {
      scorePos7 -= v;
      interface_.drawText(0, score7, 16, scorePos7, 0.4f, 1, 512);
    }
    if (scorePos8 > -64) {
      scorePos8 -= v;
      interface_.drawText(0, score8, 16, scorePos8, 0.4f, 1, 512);
    }
    if (scorePos9 > -64) {
      scorePos9 -= v;
      interface_.drawText(0, score9, 16, scorePos9, 0.4f, 1, 512);
    }
  }

  /**
   * The background uses three quarters of the velocity scaled by 1/1024, so it drifts far slower
   * than the ground and the objects.
   */
  private void drawBackground(final float velocitySpF, final Screen_Game sg) {
    // background _______________________________________________________
    if (sg.state == Screen_Game.GAME_RUNNING)
      backgroundoffset -= 0.75f * velocitySpF / 1024;
    // Only one step of 1 is added back, so a single frame's drop stays wrapped only while velocity
    // is at most about 1365. Only the lower bound is wrapped, so a negative velocity raises the
    // offset with no limit.
    if (backgroundoffset < -1)
      backgroundoffset += 1;

    // The multiply-alpha blend applies to the background draw only.
    Blend.setBlendFunc(Blend.Factor.BLEND_MULTIPLYALPHA);

    interface_.drawElement(3, Screen_Game.idBackground_game, 0.4f, 1, 1, 1, 0, 0, 0, 0, backgroundoffset, 0);

    // Restores plain alpha blending before the ground and every later sprite are drawn.
    Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);

    // Example: starting from 0 at a steady velocity of 8, the ground slides out and stops being
    // drawn after 64 running frames.
    if (groundOffset > -512) {

      if (sg.state == Screen_Game.GAME_RUNNING)
        groundOffset -= velocitySpF;

      interface_.drawElement(2, Screen_Game.idGround, 1, 1, 1, 1, 0, groundOffset, 0, 0, 0, 0);
    }
  }

  private void drawSnowman(final Snowman snowman) {

    // The balloon is drawn before the body, so it sits behind it. Its opacity follows
    // visibilityJet.
    if (snowman.jet)
      interface_.drawElement(2, Screen_Game.idUpgrade_Balloon, snowman.visibilityJet, 1,
          1, 1, snowman.position.X, snowman.position.Y + 40, 0, 0, 0, 0);

    // The super balloon loops its animation on superJetTime, which is separate from the body's
    // stateTime. It is drawn at a fixed offset above and to the right of the snowman.
    if (snowman.superJet)
      interface_.drawAnimatedElement(2, Screen_Game.idUpgrade_SuperBalloon,
          1, 1, 1, 1, snowman.position.X + 10, snowman.position.Y + 70, 0, Assets.ani_SuperBalloon, snowman.superJetTime, true);

    // A state outside these three cases draws no body, but the worn upgrades below are still
    // drawn.
    switch (snowman.state) {
      case Snowman.STATE_JUMP:
        // The X scale is -1 whenever velocity.X is zero or negative, which mirrors the sprite.
        // Subtracting -18 raises the body 18 units while either kind of boots is worn.
        interface_.drawAnimatedElement(2, Screen_Game.idSnowman_up,
            1, (snowman.velocity.X > 0) ? 1 : -1, 1, 1, snowman.position.X, snowman.position.Y - ((snowman.boots || snowman.superBoots) ? -18 : 0), 0,
            Assets.ani_Snowman_up, snowman.stateTime, true);
        break;

      case Snowman.STATE_FALL:
        interface_.drawAnimatedElement(2, Screen_Game.idSnowman_down,
            1, (snowman.velocity.X > 0) ? 1 : -1, 1, 1, snowman.position.X, snowman.position.Y - ((snowman.boots || snowman.superBoots) ? -18 : 0), 0,
            Assets.ani_Snowman_down, snowman.stateTime, true);
        break;

      // A dying snowman reuses the down animation but never applies the boots lift.
      case Snowman.STATE_DIE:
        interface_.drawAnimatedElement(2, Screen_Game.idSnowman_down,
            1, (snowman.velocity.X > 0) ? 1 : -1, 1, 1, snowman.position.X, snowman.position.Y, 0,
            Assets.ani_Snowman_down, snowman.stateTime, true);
        break;

      default:
        break;
    }

    // Plain boots and super boots share the idWornBoots sprite and differ only in their visibility
    // value. If both flags are set, the sprite is drawn twice.
    if (snowman.boots)
      interface_.drawElement(2, Screen_Game.idWornBoots, snowman.visibilityBoots,
          (snowman.velocity.X > 0) ? 1 : -1, 1, 1, snowman.position.X, snowman.position.Y, 0, 0, 0, 0);

    if (snowman.superBoots)
      interface_.drawElement(2, Screen_Game.idWornBoots, snowman.visibilitySuperBoots,
          (snowman.velocity.X > 0) ? 1 : -1, 1, 1, snowman.position.X, snowman.position.Y, 0, 0, 0, 0);

    // The shield is drawn with additive blending, and its opacity is capped at 0.5. Example: a
    // visibilityDefense of 0.8 draws at 0.5, and 0.3 draws at 0.3.
    if (snowman.defense) {
      Blend.setBlendFunc(Blend.Factor.BLEND_ADD);
      interface_.drawElement(2, Screen_Game.idWornDefence,
          snowman.visibilityDefense < 0.5f ? snowman.visibilityDefense : 0.5f, 1, 1, 1, snowman.position.X, snowman.position.Y + 27, 0, 0, 0, 0);
      Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);
    }

    // The magnet is drawn last among the worn items, so it appears above the body and the boots.
    // It is mirrored the same way as the body.
    if (snowman.magnetOn)
      interface_.drawElement(2, Screen_Game.idUpgrade_Magnet, snowman.visibilityMagnet,
          (snowman.velocity.X > 0) ? 1 : -1, 1, 1, snowman.position.X, snowman.position.Y + 15, 0, 0, 0, 0);
  }

  private void drawPlatforms(final List<Platform> listPlatforms) {
    // The list is indexed with get(p) on every access, and its size is reread on each pass.
    for (int p = 0; p < listPlatforms.size(); p++) {
      // READY platforms are skipped. IMMORTAL is static, BROKEN plays the broken animation
      // once without looping, and every other state plays the normal animation once.
      if (listPlatforms.get(p).state != Platform.READY) {
        switch (listPlatforms.get(p).state) {
          case Platform.IMMORTAL:
            // An IMMORTAL platform is static, so its stateTime is not used.
            interface_.drawElement(2, Screen_Game.idPlatformImmortal, 1, 1, 1, 1, listPlatforms.get(p).position.X, listPlatforms.get(p).position.Y, 0, 0, 0, 0);
            break;

          case Platform.BROKEN:
            interface_.drawAnimatedElement(2, Screen_Game.idPlatformBroken, 1, 1, 1, 1,
                listPlatforms.get(p).position.X, listPlatforms.get(p).position.Y, 0, Assets.ani_PlatformBroken, listPlatforms.get(p).stateTime, false);
            break;

          default:
            interface_.drawAnimatedElement(2, Screen_Game.idPlatform, 1, 1, 1, 1,
                listPlatforms.get(p).position.X, listPlatforms.get(p).position.Y, 0, Assets.ani_Platform, listPlatforms.get(p).stateTime, false);
            break;
        }
      }
    }
  }

  private void drawSpring(final List<Spring> listSprings) {
    for (int s = 0; s < listSprings.size(); s++) {
      // Only NORMAL springs are drawn. Their animation plays once and does not loop.
      if (listSprings.get(s).state == Spring.NORMAL) {

        interface_.drawAnimatedElement(2, Screen_Game.idSpring, 1, 1, 1, 1,
            listSprings.get(s).position.X, listSprings.get(s).position.Y, 0, Assets.ani_trampoline, listSprings.get(s).stateTime, false);

      }
    }
  }

  /**
   * Only NORMAL upgrades are drawn, as pickups at their own positions.
   */
  private void drawUpgrade(final List<Upgrade> listUpgrade) {
    for (int u = 0; u < listUpgrade.size(); u++) {
      if (listUpgrade.get(u).state == Upgrade.NORMAL) {
        // Types not listed here are never drawn, even when NORMAL. The case order does not
        // matter because each case breaks.
        switch (listUpgrade.get(u).type) {
          case Upgrade.UPGRADE_JET:
            interface_.drawElement(2, Screen_Game.idUpgrade_Balloon, 1, 1, 1, 1, listUpgrade.get(u).position.X, listUpgrade.get(u).position.Y, 0, 0, 0, 0);
            break;

          case Upgrade.UPGRADE_DEFENCE:
            interface_.drawElement(2, Screen_Game.idUpgrade_Defence, 1, 1, 1, 1, listUpgrade.get(u).position.X, listUpgrade.get(u).position.Y, 0, 0, 0, 0);
            break;

          case Upgrade.UPGRADE_MAGNET:
            interface_.drawElement(2, Screen_Game.idUpgrade_Magnet, 1, 1, 1, 1, listUpgrade.get(u).position.X, listUpgrade.get(u).position.Y, 0, 0, 0, 0);
            break;

          case Upgrade.UPGRADE_BOOTS:
            interface_.drawElement(2, Screen_Game.idUpgrade_Boots, 1, 1, 1, 1, listUpgrade.get(u).position.X, listUpgrade.get(u).position.Y, 0, 0, 0, 0);
            break;

          case Upgrade.UPGRADE_SUPER_JET:
            // A super-jet pickup loops the same animation as the worn super balloon, but on the
            // upgrade's own stateTime.
            interface_.drawAnimatedElement(2, Screen_Game.idUpgrade_SuperBalloon, 1, 1, 1, 1,
                listUpgrade.get(u).position.X, listUpgrade.get(u).position.Y, 0, Assets.ani_SuperBalloon, listUpgrade.get(u).stateTime, true);
            break;

          case Upgrade.UPGRADE_SUPER_BOOTS:
            interface_.drawElement(2, Screen_Game.idUpgrade_SuperBoots, 1, 1, 1, 1, listUpgrade.get(u).position.X, listUpgrade.get(u).position.Y, 0, 0, 0, 0);
            break;
        }
      }
    }
  }

  private void drawEnemy(final List<Enemy> listEnemys) {
    for (int e = 0; e < listEnemys.size(); e++) {
      // Any state other than READY is drawn, which includes states the other object lists would
      // hide.
      if (listEnemys.get(e).state != Enemy.READY) {
        // Enemies with a modelType other than the three MODEL_ values are skipped. Only MODEL_M1
        // flips to face its X velocity.
        switch (listEnemys.get(e).modelType) {
          // S1 and S2 are always drawn with X scale 1, whatever their movement direction.
          case Enemy.MODEL_S1:
            interface_.drawAnimatedElement(2, Screen_Game.idEnemy_s1, 1, 1, 1, 1,
                listEnemys.get(e).position.X, listEnemys.get(e).position.Y, 0, Assets.ani_Enemy_s1, listEnemys.get(e).stateTime, true);
            break;
          case Enemy.MODEL_S2:
            interface_.drawAnimatedElement(2, Screen_Game.idEnemy_s2, 1, 1, 1, 1,
                listEnemys.get(e).position.X, listEnemys.get(e).position.Y, 0, Assets.ani_Enemy_s2, listEnemys.get(e).stateTime, true);
            break;
          case Enemy.MODEL_M1:
            interface_.drawAnimatedElement(2, Screen_Game.idEnemy_m1, 1,
                (listEnemys.get(e).velocity.X > 0) ? 1 : -1, 1, 1, listEnemys.get(e).position.X, listEnemys.get(e).position.Y, 0, Assets.ani_Enemy_m1, listEnemys.get(e).stateTime, true);
            break;
        }
      }
    }
  }

  private void drawBall(final List<Ball> listBalls) {
    for (int b = 0; b < listBalls.size(); b++) {
      // Only NORMAL balls are drawn, and they have no animation.
      if (listBalls.get(b).state == Ball.NORMAL) {

        // Balls use the static idBall sprite with fixed opacity and scale.
        interface_.drawElement(2, Screen_Game.idBall, 1, 1, 1, 1, listBalls.get(b).position.X, listBalls.get(b).position.Y, 0, 0, 0, 0);
      }
    }
  }

  private void drawTraps(final List<Trap> listTraps) {
    for (int t = 0; t < listTraps.size(); t++) {
      // NORMAL traps play the fire animation in a loop.
      if (listTraps.get(t).state == Trap.NORMAL) {
        // Each trap loops the fire animation on its own stateTime, so neighbouring traps can show
        // different frames.
        interface_.drawAnimatedElement(2, Screen_Game.idTrap, 1, 1, 1, 1,
            listTraps.get(t).position.X, listTraps.get(t).position.Y, 0, Assets.ani_Fire, listTraps.get(t).stateTime, true);
      }
    }
  }

  private void drawGifts(final List<Gift> listGift) {
    for (int g = 0; g < listGift.size(); g++) {
      // Gifts are static sprites; only the colour type picks the texture.
      if (listGift.get(g).state == Gift.NORMAL) {
        // Gift types other than the four TYPE_ values are not drawn.
        switch (listGift.get(g).type) {
          case Gift.TYPE_RED:
            interface_.drawElement(2, Screen_Game.idGiftRed, 1, 1, 1, 1, listGift.get(g).position.X, listGift.get(g).position.Y, 0, 0, 0, 0);
            break;

          case Gift.TYPE_YELLOW:
            interface_.drawElement(2, Screen_Game.idGiftYellow, 1, 1, 1, 1, listGift.get(g).position.X, listGift.get(g).position.Y, 0, 0, 0, 0);
            break;

          case Gift.TYPE_PINK:
            interface_.drawElement(2, Screen_Game.idGiftPink, 1, 1, 1, 1, listGift.get(g).position.X, listGift.get(g).position.Y, 0, 0, 0, 0);
            break;

          case Gift.TYPE_GREEN:
            interface_.drawElement(2, Screen_Game.idGiftGreen, 1, 1, 1, 1, listGift.get(g).position.X, listGift.get(g).position.Y, 0, 0, 0, 0);
            break;
        }
      }
    }
  }

}
