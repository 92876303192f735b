/*
 * Drives a run to game over through Host and checks what is saved and where each button leads. The
 * first test fills the saved scores and gift total before the game starts, as the game reads them
 * then, and restarts from game over; the second goes to the store and back, then to the menu.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import su.prineno.games.snowman.object.Gift;

/** A run that ends, its score, gifts and vote count saved, then Restart, Store and Menu. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	@Test
	public void fallingOffEndsTheRunAndSavesItsScoreAndGifts() {
		// A best of 1000000 that a short run can't beat keeps slot 0, and 40 saved gifts plus the
		// one taken give 41.
		Host.preferences().edit().putInt("SNOWMAN_HIGHSCORE_0", 1000000).putInt("SNOWMAN_TOTALGIFTS", 40).commit();
		Host host = Host.start(false);
		Screen_Game game = host.play();
		host.climb();
		World world = game.world;
		// Just above the snowman, so that it is taken whether the world scrolls or not.
		world.listGift.get(0).recovery(world.snowman.position.X, world.snowman.position.Y + 10, Gift.TYPE_GREEN);
		host.endRun();

		assertEquals(Screen_Game.GAME_OVER, game.state);
		int distance = (int) world.distance;
		assertTrue(distance > 0);
		assertEquals(Integer.toString(distance), game.score);
		SharedPreferences saved = Host.preferences();
		assertEquals(1000000, saved.getInt("SNOWMAN_HIGHSCORE_0", 0));
		// The run's distance goes into slot 1, below the saved best.
		assertEquals(distance, saved.getInt("SNOWMAN_HIGHSCORE_1", 0));
		assertEquals(41, saved.getInt("SNOWMAN_TOTALGIFTS", 0));
		// One finished run gives a vote count of 1.
		assertEquals(1, saved.getInt("SNOWMAN_VOTECOUNT", 0));

		host.tap(game.rect_restart);
		assertEquals(Screen_Game.GAME_READY, game.state);
		assertNotSame(world, game.world);
		assertEquals(0, game.world.distance, 0);
		// After a restart the game waits in ready; 3.2 s of frames with no tap bring it to
		// running.
		host.run(3.2f);
		assertEquals(Screen_Game.GAME_RUNNING, game.state);
	}

	@Test
	public void storeReturnsToTheGameOverScreenAndMenuLeaves() {
		Host host = Host.start(false);
		Screen_Game game = host.play();
		host.endRun();

		host.tap(game.rect_store);
		assertTrue(host.screen() instanceof Screen_Store);
		host.tap(((Screen_Store) host.screen()).rect_back);
		// The back button of the store returns to the very same game, still at game over.
		assertSame(game, host.screen());
		assertEquals(Screen_Game.GAME_OVER, game.state);

		host.tap(game.rect_menu);
		assertTrue(host.screen() instanceof Screen_MainMenu);
	}
}
