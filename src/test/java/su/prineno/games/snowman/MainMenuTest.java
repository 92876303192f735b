/*
 * Drives the main menu through Host, which starts the activity, reports the current screen and
 * taps a button's rectangle or presses back. Each test checks which screen follows a tap. A
 * RecordingSound placed in Assets.sound_click counts click plays, so the tests can check that a
 * button clicks once, or stays silent when the saved sound setting is off.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu's buttons and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void buttonsOpenTheirScreensWithAClick() {
		Host host = Host.start(false);
		Host.RecordingSound click = new Host.RecordingSound();
		// Set after the start, because the start loads the sounds into Assets.
		Assets.sound_click = click;
		Screen_MainMenu menu = (Screen_MainMenu) host.screen();

		host.tap(menu.rectHighScore);
		assertTrue(host.screen() instanceof Screen_HighScore);
		assertEquals(1, click.plays);
		host.back();

		// Read again after back rather than reusing the earlier reference.
		menu = (Screen_MainMenu) host.screen();
		host.tap(menu.rectStore);
		assertTrue(host.screen() instanceof Screen_Store);
		host.tap(((Screen_Store) host.screen()).rect_back);
		assertSame(menu, host.screen());

		host.tap(menu.rectHelp);
		assertTrue(host.screen() instanceof Screen_Help);
		host.back();

		host.tap(((Screen_MainMenu) host.screen()).rectNewGame);
		assertTrue(host.screen() instanceof Screen_Game);
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void quitFinishesSilentlyWhenSoundIsOff() {
		// Committed before the start so that the start reads sound as off.
		Host.preferences().edit().putBoolean("SNOWMAN_SOUND", false).commit();
		Host host = Host.start(false);
		Host.RecordingSound click = new Host.RecordingSound();
		Assets.sound_click = click;

		host.tap(((Screen_MainMenu) host.screen()).rectQuit);
		assertTrue(host.activity.isFinishing());
		assertEquals(0, click.plays);
	}

	@Test
	public void backKeyFinishes() {
		Host host = Host.start(false);
		host.back();
		assertTrue(host.activity.isFinishing());
	}
}
