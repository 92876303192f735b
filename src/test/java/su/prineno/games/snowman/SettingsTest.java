/*
 * Saves changed settings from one started activity, overwrites every static in Settings with other
 * values, and starts again. Each check can then pass only if the second start read the values back
 * from the preferences. The high scores are saved by a separate call.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the game saved is read again by the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void nextStartReadsTheSavedSettingsAgain() {
		Host first = Host.start(false);
		Settings.soundEnabled = false;
		Settings.buySuperBoots = true;
		Settings.buySuperJet = true;
		Settings.buyDoubleJump = true;
		Settings.buySnowBalls = false;
		Settings.totalGifts = 1234;
		Settings.select = Settings.SELECT_DOUBLEJUMP;
		Settings.voteCount = 7;
		Settings.addScore(300);
		Settings.addScore(700);
		// Both calls are needed, because save does not write the high scores and saveScore writes
		// only them.
		Settings.save(first.activity.getSharedPreferences());
		Settings.saveScore(first.activity.getSharedPreferences());

		// Each static gets a value different from the saved one, so a missing reload shows up as a
		// failed check.
		Settings.soundEnabled = true;
		Settings.buySuperBoots = Settings.buySuperJet = Settings.buyDoubleJump = false;
		Settings.buySnowBalls = true;
		Settings.totalGifts = Settings.select = Settings.voteCount = 0;
		java.util.Arrays.fill(Settings.highscores, 0);
		Host.start(false);

		assertFalse(Settings.soundEnabled);
		assertTrue(Settings.buySuperBoots && Settings.buySuperJet && Settings.buyDoubleJump);
		assertFalse(Settings.buySnowBalls);
		assertEquals(1234, Settings.totalGifts);
		assertEquals(Settings.SELECT_DOUBLEJUMP, Settings.select);
		assertEquals(7, Settings.voteCount);
		// The two scores come back in descending order, with the later and higher 700 first.
		assertArrayEquals(new int[] { 700, 300, 0, 0, 0, 0, 0, 0, 0, 0 }, Settings.highscores);
	}
}
