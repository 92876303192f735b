/*
 * Plays real runs through Host: it taps, tilts, touches with several pointers and advances time,
 * then reads Screen_Game and its World. RecordingSound objects placed in Assets count how often
 * each sound plays, which shows which game event fired. Several tests set every platform to READY
 * so the snowman only bounces at the bottom, which keeps the run alive while the test waits.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import su.prineno.games.framework.math.Rectangle;
import su.prineno.games.snowman.object.Gift;
import su.prineno.games.snowman.object.Platform;
import su.prineno.games.snowman.object.Upgrade;

/** A run, from the ready countdown to steering, scrolling, shots and double jumps. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	@Test
	public void readyTapStartsTheRunAndTiltSteers() {
		// Here the game opens in the ready state and a tap on rect_ready starts it.
		Host host = Host.start(true);
		host.tap(((Screen_MainMenu) host.screen()).rectNewGame);
		Screen_Game game = host.game();
		assertEquals(Screen_Game.GAME_READY, game.state);

		host.tap(game.rect_ready);
		assertEquals(Screen_Game.GAME_RUNNING, game.state);

		float x = game.world.snowman.position.X;
		// A negative X tilt makes the snowman move right.
		host.tilt(-5, 0, 0);
		host.run(0.2f);
		assertTrue(game.world.snowman.velocity.X > 0);
		assertTrue(game.world.snowman.position.X > x);
	}

	@Test
	public void countdownStartsTheRunThatScrollsAndCountsDistance() {
		Host host = Host.start(false);
		host.tap(((Screen_MainMenu) host.screen()).rectNewGame);
		Screen_Game game = host.game();
		// Without a tap the ready state lasts more than 2.5 s, and the run has started by 3.5 s.
		host.run(2.5f);
		assertEquals(Screen_Game.GAME_READY, game.state);
		host.run(1f);
		assertEquals(Screen_Game.GAME_RUNNING, game.state);

		host.climb();
		host.run(0.5f);
		assertTrue(game.world.distance > 0);
		// The distance text shows the whole part of world.distance.
		assertEquals(Integer.toString((int) game.world.distance), game.distance);
	}

	@Test
	public void tapsShootSnowballsAlsoWithAFingerHeldButNotOnPause() {
		Host host = Host.start(false);
		Host.RecordingSound shoot = new Host.RecordingSound();
		Assets.sound_shoot = shoot;
		Screen_Game game = host.play();
		// Time passes first so that the first shot is allowed.
		host.run(0.2f);

		// A zero-size rectangle serves as a single tap point.
		host.tap(new Rectangle(300, 400, 0, 0));
		assertEquals(1, WorldRulesTest.flying(game.world));
		assertEquals(1, shoot.plays);

		host.run(0.2f);
		float[] held = Host.pixel(new Rectangle(100, 300, 0, 0));
		float[] second = Host.pixel(new Rectangle(400, 300, 0, 0));
		float[] pause = Host.pixel(game.rect_pause);
		// Places pointer index 1 into the action, the standard Android encoding for a second
		// finger.
		int secondPointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// A single finger going down and moving does not shoot.
		host.touch(MotionEvent.ACTION_DOWN, held);
		host.touch(MotionEvent.ACTION_MOVE, held);
		host.frame();
		assertEquals(1, shoot.plays);
		// A second finger going down while the first is still held fires a shot.
		host.touch(MotionEvent.ACTION_POINTER_DOWN | secondPointer, held, second);
		host.frame();
		assertEquals(2, shoot.plays);

		host.touch(MotionEvent.ACTION_POINTER_UP | secondPointer, held, second);
		host.run(0.2f);
		// A second finger on the pause button fires no shot and sets pPause to 0.9.
		host.touch(MotionEvent.ACTION_POINTER_DOWN | secondPointer, held, pause);
		host.frame();
		assertEquals(2, shoot.plays);
		assertEquals(0.9f, game.pPause, 0);
	}

	@Test
	public void tapDoubleJumpsWhenBoughtAndSelected() {
		// The double jump is both bought and selected, and both are saved before the start reads
		// them.
		Host.preferences().edit().putBoolean("SNOWMAN_DOUBLEJUMP", true).putInt("SNOWMAN_SELECT", Settings.SELECT_DOUBLEJUMP).commit();
		Host host = Host.start(false);
		Screen_Game game = host.play();
		// With no platforms the snowman bounces on the ground, never scrolling or falling off.
		for (Platform platform : game.world.listPlatform)
			platform.state = Platform.READY;
		// Waits out the three seconds a double jump needs between uses.
		host.run(3.2f);
		// Waits until the snowman's vertical speed is between -200 and 300, so a rise of more than
		// 500 can only come from the tap.
		while (game.world.snowman.velocity.Y >= 300 || game.world.snowman.velocity.Y < -200)
			host.run(0.04f);

		float before = game.world.snowman.velocity.Y;
		host.tap(new Rectangle(300, 400, 0, 0));
		assertTrue(game.world.snowman.velocity.Y > before + 500);
		assertTrue(game.world.snowman.doubleJumpTime > -0.1f);
	}

	@Test
	public void eachEventPlaysItsOwnSound() {
		Host host = Host.start(false);
		Host.RecordingSound spring = new Host.RecordingSound(), gift = new Host.RecordingSound(),
				upgrade = new Host.RecordingSound(), gameover = new Host.RecordingSound();
		Assets.sound_springJump = spring;
		Assets.sound_giftPickUp = gift;
		Assets.sound_upgradePickUp = upgrade;
		Assets.sound_gameover = gameover;
		Screen_Game game = host.play();
		World world = game.world;
		for (Platform platform : world.listPlatform)
			platform.state = Platform.READY;
		// Spring, gift and upgrade are stacked in the snowman's column at heights 20, 100 and 150,
		// so a 1.5 s run passes through each of them.
		world.listSprings.get(0).recovery(world.snowman.position.X, 20);
		world.listGift.get(0).recovery(world.snowman.position.X, 100, Gift.TYPE_RED);
		world.listUpgrade.get(0).recovery(world.snowman.position.X, 150, Upgrade.UPGRADE_MAGNET);

		host.run(1.5f);
		assertTrue(spring.plays > 0);
		assertEquals(1, gift.plays);
		assertEquals(1, upgrade.plays);
		assertEquals(0, gameover.plays);
	}
}
