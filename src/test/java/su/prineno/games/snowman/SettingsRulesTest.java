/*
 * Checks the ten-slot Settings.highscores table directly. set fills it, addScore inserts a score
 * in descending order, and resetScore zeroes the table and writes it to the preferences.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The high score rules: ordering of addScore, and resetScore. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	@Test
	public void addScoreKeepsTheTenBestInOrder() {
		set(50, 30, 30, 0, 0, 0, 0, 0, 0, 0);
		// The new score goes in after the other scores and pushes the zeros down one slot.
		Settings.addScore(30);
		assertArrayEquals(new int[] { 50, 30, 30, 30, 0, 0, 0, 0, 0, 0 }, Settings.highscores);
		Settings.addScore(40);
		assertArrayEquals(new int[] { 50, 40, 30, 30, 30, 0, 0, 0, 0, 0 }, Settings.highscores);

		set(100, 90, 80, 70, 60, 50, 40, 30, 20, 10);
		// A score equal to the lowest score in a full table does not get in.
		Settings.addScore(10);
		assertArrayEquals(new int[] { 100, 90, 80, 70, 60, 50, 40, 30, 20, 10 }, Settings.highscores);
		// A new best goes first and the lowest score drops off the end.
		Settings.addScore(1000);
		assertArrayEquals(new int[] { 1000, 100, 90, 80, 70, 60, 50, 40, 30, 20 }, Settings.highscores);
	}

	@Test
	public void resetScoreZeroesAndSavesAtOnce() {
		set(100, 90, 80, 70, 60, 50, 40, 30, 20, 10);
		// Saved first, so the stored values change only if resetScore writes them itself.
		Settings.saveScore(Host.preferences());
		Settings.resetScore(Host.preferences());
		assertArrayEquals(new int[10], Settings.highscores);
		// The default of -1 tells a missing key apart from a stored 0.
		assertEquals(0, Host.preferences().getInt("SNOWMAN_HIGHSCORE_0", -1));
		assertEquals(0, Host.preferences().getInt("SNOWMAN_HIGHSCORE_9", -1));
	}

	static void set(int... scores) {
		// Copies exactly ten values, so a shorter argument list throws.
		System.arraycopy(scores, 0, Settings.highscores, 0, 10);
	}
}
