/*
 * Runs one World update at a time to test collisions, game over and the pool of snowballs.
 * snowmanAt builds a fresh World with every platform slot set to READY, places the snowman, and
 * records each listener call in events. A test then recovers a single object at the snowman's
 * spot, calls update with a tiny step, and checks the snowman, the object and the event list. gone
 * accepts a slot that has been freed or already reused above the screen.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import su.prineno.games.framework.math.Vector2D;
import su.prineno.games.snowman.object.Ball;
import su.prineno.games.snowman.object.Enemy;
import su.prineno.games.snowman.object.Gift;
import su.prineno.games.snowman.object.Platform;
import su.prineno.games.snowman.object.Snowman;
import su.prineno.games.snowman.object.Trap;
import su.prineno.games.snowman.object.Upgrade;

/** The World's collisions, game over, and its pool of snowballs. */
@RunWith(RobolectricTestRunner.class)
public class WorldRulesTest {

	/**
	 * Small enough that one update hardly moves anything, so each collision comes from the
	 * starting positions.
	 */
	static final float STEP = 0.001f;

	/**
	 * Records the names of the listener calls in order. snowmanAt clears it.
	 */
	final List<String> events = new ArrayList<>();

	@Before
	public void start() {
		// The world's sizes and the gifts' model height come from the started game.
		Host.start(false);
	}

	@Test
	public void platformsBounceOnlyAFallingSnowmanAndBrokenOnesNever() {
		// A rising snowman passes through a platform. It only slows down under gravity, and no
		// event fires.
		World world = snowmanAt(300, 100);
		world.listPlatform.get(0).recovery(Platform.IMMORTAL, -1, 0, 256, 300);
		world.update(STEP);
		assertTrue(world.snowman.velocity.Y < 100);
		assertEquals(List.of(), events);

		// Falling onto the same platform gives the plain jump, and with boots it gives the boots'
		// jump as a high jump.
		world.snowman.velocity.Y = -100;
		world.update(STEP);
		assertEquals(Snowman.VELOCITY_JUMP, world.snowman.velocity.Y, 0);
		assertEquals(List.of("jump"), events);

		world.snowman.giftBoots();
		world.snowman.velocity.Y = -100;
		world.update(STEP);
		assertEquals(Snowman.VELOCITY_JUMP_BOOTS, world.snowman.velocity.Y, 0);
		assertEquals(List.of("jump", "highJump"), events);

		// A broken platform lets a falling snowman through.
		world = snowmanAt(300, -100);
		world.listPlatform.get(0).recovery(Platform.BROKEN, -1, 0, 256, 300);
		world.update(STEP);
		assertTrue(world.snowman.velocity.Y < 0);
		assertEquals(List.of(), events);
	}

	@Test
	public void fallingOnAnEnemyStompsItRisingIntoOneIsAHit() {
		// Falling onto an enemy kills the enemy and throws the snowman up at spring speed.
		World world = snowmanAt(300, -100);
		Enemy enemy = world.listEnemy.get(0);
		enemy.recovery(0, 256, 300);
		world.update(STEP);
		assertEquals(Enemy.DIE, enemy.state);
		assertEquals(Snowman.VELOCITY_SPRING, world.snowman.velocity.Y, 0);
		assertEquals(List.of("highJump"), events);

		// Rising into an enemy is a hit that kills the snowman, unless the shield is on, in which
		// case nothing happens.
		world = snowmanAt(300, 100);
		world.listEnemy.get(0).recovery(0, 256, 300);
		world.update(STEP);
		assertEquals(Snowman.STATE_DIE, world.snowman.state);
		assertEquals(List.of("hit"), events);

		world = snowmanAt(300, 100);
		world.snowman.giftDefense();
		world.listEnemy.get(0).recovery(0, 256, 300);
		world.update(STEP);
		assertEquals(Snowman.STATE_JUMP, world.snowman.state);
		assertEquals(List.of(), events);
	}

	@Test
	public void trapsKillUnlessTheShieldIsOn() {
		// A trap kills even a falling snowman and is taken away.
		World world = snowmanAt(300, -100);
		Trap trap = world.listTraps.get(0);
		trap.recovery(256, 300);
		world.update(STEP);
		assertEquals(Snowman.STATE_DIE, world.snowman.state);
		assertTrue(gone(trap.state, trap.position));
		assertEquals(List.of("hit"), events);

		// With the shield on, the snowman keeps falling, the trap is still taken away, and no hit
		// is reported.
		world = snowmanAt(300, -100);
		world.snowman.giftDefense();
		trap = world.listTraps.get(0);
		trap.recovery(256, 300);
		world.update(STEP);
		assertEquals(Snowman.STATE_FALL, world.snowman.state);
		assertTrue(gone(trap.state, trap.position));
		assertEquals(List.of(), events);
	}

	@Test
	public void giftsUpgradesAndSpringsAreTaken() {
		// Gift, upgrade and spring all lie at the same spot and are all taken in one update. The
		// event order shows the order in which update checks them.
		World world = snowmanAt(300, -100);
		world.listGift.get(0).recovery(256, 300, Gift.TYPE_PINK);
		world.listUpgrade.get(0).recovery(256, 300, Upgrade.UPGRADE_DEFENCE);
		world.listSprings.get(0).recovery(256, 300);
		world.update(STEP);

		assertEquals(1, world.gifts);
		assertTrue(gone(world.listGift.get(0).state, world.listGift.get(0).position));
		assertTrue(world.snowman.defense);
		assertTrue(gone(world.listUpgrade.get(0).state, world.listUpgrade.get(0).position));
		assertEquals(Snowman.VELOCITY_SPRING, world.snowman.velocity.Y, 0);
		assertEquals(List.of("upgrade", "springJump", "gift"), events);
	}

	@Test
	public void belowTheScreenTheFirstFallBouncesAndLaterOnesEndTheGame() {
		// In a fresh world, with distance 0, falling below the screen bounces the snowman with a
		// plain jump.
		World world = snowmanAt(-1, -100);
		world.update(STEP);
		assertEquals(Snowman.VELOCITY_JUMP, world.snowman.velocity.Y, 0);
		assertEquals(World.STATE_RUNNING, world.state);
		assertEquals(List.of("jump"), events);

		// With distance 10, the update at -50 still leaves the run going without a jump, and the
		// update at -100 ends the game and reports only gameover.
		world = snowmanAt(-50, -100);
		world.distance = 10;
		world.update(STEP);
		assertEquals(World.STATE_RUNNING, world.state);
		world.snowman.position.Y = -100;
		world.update(STEP);
		assertEquals(World.STATE_GAME_OVER, world.state);
		assertEquals(Snowman.STATE_DIE, world.snowman.state);
		assertEquals(List.of("gameover"), events);
	}

	@Test
	public void shotsAreRateLimitedAndBallsComeBackToThePool() {
		World world = snowmanAt(300, 0);
		Vector2D up = new Vector2D(0, 1);
		// Ball.fireRate is set directly to allow or block the next shot. With 1, the second shot
		// in a row is refused, and with 0.05 another shot goes.
		Ball.fireRate = 1;
		world.shot(up);
		world.shot(up);
		assertEquals(1, flying(world));
		assertEquals(List.of("shoot"), events);

		Ball.fireRate = 0.05f;
		world.shot(up);
		assertEquals(2, flying(world));

		// A ball moved off the right side returns to READY, and the next shot reuses that first
		// slot.
		world.listBalls.get(0).position.X = 600;
		world.listBalls.get(0).update(STEP, 0);
		assertEquals(Ball.READY, world.listBalls.get(0).state);
		Ball.fireRate = 1;
		world.shot(up);
		assertEquals(Ball.NORMAL, world.listBalls.get(0).state);

		// A dead snowman cannot shoot.
		world.snowman.hit();
		Ball.fireRate = 1;
		world.shot(up);
		assertEquals(2, flying(world));

		// A ball that falls out of the bottom comes back too.
		world.listBalls.get(1).position.Y = -20;
		world.listBalls.get(1).update(STEP, 0);
		assertEquals(Ball.READY, world.listBalls.get(1).state);
	}

	/** A world with no platforms, the snowman at (256, y) moving up at speed vy. */
	World snowmanAt(float y, float vy) {
		// The World comes from the listener's constructor, so every event of the new world goes
		// into events.
		events.clear();
		World world = new World(new World.WorldListener() {
			public void jump() { events.add("jump"); }
			public void highJump() { events.add("highJump"); }
			public void hit() { events.add("hit"); }
			public void gameover() { events.add("gameover"); }
			public void gift() { events.add("gift"); }
			public void shoot() { events.add("shoot"); }
			public void springJump() { events.add("springJump"); }
			public void ballHit() { events.add("ballHit"); }
			public void upgrade() { events.add("upgrade"); }
		});
		// Every platform slot is set to READY, which these tests treat as no platform on screen.
		for (Platform platform : world.listPlatform)
			platform.state = Platform.READY;
		world.snowman.position.Y = y;
		world.snowman.velocity.Y = vy;
		return world;
	}

	/**
	 * Taken off the screen: the slot is free again, or the same update's level generation has
	 * already reused it for a new object above the screen.
	 */
	static boolean gone(int state, Vector2D position) {
		// Checks the state against 0 directly, and uses the position only for a slot that was
		// reused.
		return state == 0 || position.Y > World.SCREEN_HEIGHT;
	}

	/**
	 * Counts the balls in the NORMAL state, which the tests treat as balls in flight.
	 */
	static int flying(World world) {
		int n = 0;
		for (Ball ball : world.listBalls)
			if (ball.state == Ball.NORMAL)
				n++;
		return n;
	}
}
