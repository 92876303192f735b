/*
 * Checks the game objects on their own, outside a World. Platform, Snowman and Gift are stepped
 * directly, and their state, timers and velocities are checked against the constants of their
 * classes. Gift.MAGNET is static and is shared between Snowman and Gift, so a test that turns it
 * on must leave it false. The live helper advances the snowman in 0.1 s steps and holds it at a
 * fixed height, so only time drives the power-up timers.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import su.prineno.games.framework.math.Vector2D;
import su.prineno.games.snowman.object.Gift;
import su.prineno.games.snowman.object.Platform;
import su.prineno.games.snowman.object.Snowman;

/** Platform wear, the snowman's power-ups and their timers, and the gift magnet. */
@RunWith(RobolectricTestRunner.class)
public class ObjectRulesTest {

	@Before
	public void start() {
		// The world's sizes and the gifts' model height come from the started game.
		Host.start(false);
	}

	@Test
	public void weakPlatformsWearOutBrokenOnesFallAndImmortalOnesStay() {
		Platform platform = new Platform();
		// A weak platform recovered with 3 starts with stateTime 0.32 and is spent after three
		// jumps.
		platform.recovery(Platform.WEAK, 3, 0, 100, 100);
		assertEquals(0.32f, platform.stateTime, 0.001f);
		jump(platform, 2);
		assertEquals(Platform.WEAK, platform.state);
		jump(platform, 1);
		assertEquals(Platform.READY, platform.state);

		// With 0 it is spent after one jump.
		platform.recovery(Platform.WEAK, 0, 0, 100, 100);
		jump(platform, 1);
		assertEquals(Platform.READY, platform.state);

		// With 9 it starts with stateTime 0 and lasts five jumps: it is still weak after four
		// jumps and spent after the fifth.
		platform.recovery(Platform.WEAK, 9, 0, 100, 100);
		assertEquals(0, platform.stateTime, 0);
		jump(platform, 4);
		assertEquals(Platform.WEAK, platform.state);
		jump(platform, 1);
		assertEquals(Platform.READY, platform.state);

		// Once jumped on, a broken platform is still broken after 0.3 s and ready after 0.5 s in
		// total.
		platform.recovery(Platform.BROKEN, -1, 0, 100, 100);
		platform.jumpOnBroken();
		platform.update(0.3f, 0);
		assertEquals(Platform.BROKEN, platform.state);
		platform.update(0.2f, 0);
		assertEquals(Platform.READY, platform.state);

		// Twenty jumps leave an immortal platform unchanged.
		platform.recovery(Platform.IMMORTAL, -1, 0, 100, 100);
		jump(platform, 20);
		assertEquals(Platform.IMMORTAL, platform.state);
	}

	@Test
	public void bootsRaiseTheJumpForTheirTime() {
		// Super boots give the higher jump, and taking plain boots afterwards lowers the next jump
		// to the boots' value.
		Snowman snowman = new Snowman(256, 100, 376);
		snowman.giftSuperBoots();
		snowman.hitPlatform();
		assertEquals(Snowman.VELOCITY_JUMP_SUPER_BOOTS, snowman.velocity.Y, 0);
		snowman.giftBoots();
		snowman.hitPlatform();
		assertEquals(Snowman.VELOCITY_JUMP_BOOTS, snowman.velocity.Y, 0);

		// Boots last about six seconds: they are still on after 5.9 s and gone after 6.2 s, after
		// which a platform gives the plain jump.
		live(snowman, 5.9f);
		assertTrue(snowman.boots && snowman.superBoots);
		live(snowman, 0.3f);
		assertFalse(snowman.boots || snowman.superBoots);
		snowman.hitPlatform();
		assertEquals(Snowman.VELOCITY_JUMP, snowman.velocity.Y, 0);
	}

	@Test
	public void balloonsLiftWithoutGravityAndPullGiftsForTheirTime() {
		Snowman snowman = new Snowman(256, 100, 376);
		snowman.giftJet();
		assertTrue(Gift.MAGNET);
		// The balloon holds the rising speed at VELOCITY_JET for about three seconds. After it
		// ends, the speed falls below that, because gravity acts again.
		live(snowman, 2.9f);
		assertEquals(Snowman.VELOCITY_JET, snowman.velocity.Y, 0);
		live(snowman, 0.3f);
		assertFalse(snowman.jet || Gift.MAGNET);
		assertTrue(snowman.velocity.Y < Snowman.VELOCITY_JET);

		snowman.giftSuperJet();
		// The super balloon lasts about five seconds and the magnet about seven. Ending either one
		// clears Gift.MAGNET.
		live(snowman, 4.9f);
		assertTrue(snowman.superJet);
		live(snowman, 0.3f);
		assertFalse(snowman.superJet || Gift.MAGNET);

		snowman.giftMagnet();
		live(snowman, 6.9f);
		assertTrue(snowman.magnetOn && Gift.MAGNET);
		live(snowman, 0.3f);
		assertFalse(snowman.magnetOn || Gift.MAGNET);
	}

	@Test
	public void theShieldTakesHitsForItsTimeAndAHitDropsEveryPowerUp() {
		Snowman snowman = new Snowman(256, 100, 376);
		snowman.giftDefense();
		// With the shield on, a hit leaves the snowman jumping. About ten seconds later the shield
		// is gone.
		snowman.hit();
		assertEquals(Snowman.STATE_JUMP, snowman.state);
		live(snowman, 10.2f);
		assertFalse(snowman.defense);

		snowman.giftBoots();
		snowman.giftMagnet();
		// Without the shield, a hit kills the snowman, clears every power-up and the magnet, and
		// stops its vertical motion.
		snowman.hit();
		assertEquals(Snowman.STATE_DIE, snowman.state);
		assertFalse(snowman.boots || snowman.magnetOn || Gift.MAGNET);
		assertEquals(0, snowman.velocity.Y, 0);
	}

	@Test
	public void doubleJumpNeedsItsPurchaseAndThreeSecondsBetween() {
		Snowman snowman = new Snowman(256, 100, 376);
		// Without the purchase, doubleJump does nothing even after four seconds.
		Settings.buyDoubleJump = false;
		live(snowman, 4f);
		snowman.velocity.Y = 0;
		snowman.doubleJump();
		assertEquals(0, snowman.velocity.Y, 0);

		Settings.buyDoubleJump = true;
		// Once bought, it works after 3.2 s. Two seconds later it is refused again, because it
		// needs three seconds between uses.
		live(snowman, 3.2f);
		snowman.velocity.Y = 0;
		snowman.doubleJump();
		assertEquals(Snowman.VELOCITY_JUMP_DOUBLE, snowman.velocity.Y, 0);
		live(snowman, 2f);
		snowman.velocity.Y = 0;
		snowman.doubleJump();
		assertEquals(0, snowman.velocity.Y, 0);
	}

	@Test
	public void theMagnetPullsNearGiftsFasterAndFasterAndLeavesFarOnes() {
		// The gift stands in the snowman's column, 200 units above it. With the magnet off it does
		// not move.
		Vector2D snowman = new Vector2D(256, 100);
		Gift gift = new Gift();
		gift.recovery(256, 300, Gift.TYPE_RED);
		Gift.MAGNET = false;
		gift.update(0.1f, 0, snowman);
		assertEquals(300, gift.position.Y, 0);

		Gift.MAGNET = true;
		// Each magnet step pulls the gift further than the step before, so the gift speeds up. Its
		// X does not change, since it is already above the snowman.
		gift.update(0.1f, 0, snowman);
		float first = 300 - gift.position.Y;
		gift.update(0.1f, 0, snowman);
		float second = 300 - first - gift.position.Y;
		assertTrue(first > 0 && second > first);
		assertEquals(256, gift.position.X, 0.001f);

		// A gift 400 units above is out of reach and stays put. MAGNET is reset afterwards because
		// it is static.
		gift.recovery(256, 500, Gift.TYPE_RED);
		gift.update(0.1f, 0, snowman);
		assertEquals(500, gift.position.Y, 0);
		Gift.MAGNET = false;
	}

	/**
	 * Each jump is a jumpON followed by a short update, which lets the platform apply the hit.
	 */
	static void jump(Platform platform, int times) {
		for (int i = 0; i < times; i++) {
			platform.jumpON();
			platform.update(0.01f, 0);
		}
	}

	/** Updates the snowman for the given seconds, keeping it in the air. */
	static void live(Snowman snowman, float seconds) {
		// Float accumulation means the number of 0.1 s updates can be one more or one fewer than
		// seconds × 10. The checks therefore sit 0.1 to 0.3 s away from each timer's end.
		for (float t = 0; t < seconds; t += 0.1f) {
			snowman.position.Y = 100;
			snowman.update(0.1f);
		}
	}
}
