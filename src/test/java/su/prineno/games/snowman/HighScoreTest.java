/*
 * Fills three saved scores before the game starts, opens the high score screen and checks its
 * numbered rows, then leaves by the back button and by the back key.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The high score screen. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

	@Test
	public void showsTheSavedScoresBestFirstAndGoesBack() {
		// Only slots 0 to 2 are set; the others read as 0, as row 10 shows.
		Host.preferences().edit().putInt("SNOWMAN_HIGHSCORE_0", 900).putInt("SNOWMAN_HIGHSCORE_1", 500)
				.putInt("SNOWMAN_HIGHSCORE_2", 20).commit();
		Host host = Host.start(false);

		host.tap(((Screen_MainMenu) host.screen()).rectHighScore);
		Screen_HighScore scores = (Screen_HighScore) host.screen();
		assertEquals("1) 900", scores.row1);
		assertEquals("2) 500", scores.row2);
		assertEquals("3) 20", scores.row3);
		assertEquals("10) 0", scores.row10);

		host.tap(scores.rect_back);
		assertTrue(host.screen() instanceof Screen_MainMenu);
		host.tap(((Screen_MainMenu) host.screen()).rectHighScore);
		host.back();
		assertTrue(host.screen() instanceof Screen_MainMenu);
	}
}
