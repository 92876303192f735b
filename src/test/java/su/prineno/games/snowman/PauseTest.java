/*
 * Runs a started game through Host and checks Screen_Game.state after the pause and resume
 * buttons, the back key, and a pause of the activity itself. The sound button is checked for both
 * the static Settings flag and its saved preference.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pausing a run by button, back key and the activity pausing; resume, sound and menu. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@Test
	public void pauseButtonAndBackKeyPauseAndResume() {
		Host host = Host.start(false);
		Screen_Game game = host.play();

		// The pause button and the back key both toggle between paused and running.
		host.tap(game.rect_pause);
		assertEquals(Screen_Game.GAME_PAUSED, game.state);
		host.tap(game.rect_resume);
		assertEquals(Screen_Game.GAME_RUNNING, game.state);

		host.back();
		assertEquals(Screen_Game.GAME_PAUSED, game.state);
		host.back();
		assertEquals(Screen_Game.GAME_RUNNING, game.state);
	}

	@Test
	public void soundButtonSwitchesSoundAndSavesIt() {
		Host host = Host.start(false);
		Screen_Game game = host.play();
		host.tap(game.rect_pause);

		host.tap(game.rect_soundOn);
		assertFalse(Settings.soundEnabled);
		assertFalse(Host.preferences().getBoolean("SNOWMAN_SOUND", true));
		host.tap(game.rect_soundOn);
		assertTrue(Settings.soundEnabled);
		assertTrue(Host.preferences().getBoolean("SNOWMAN_SOUND", false));
	}

	@Test
	public void activityPausingPausesTheRunAndMenuLeaves() {
		Host host = Host.start(false);
		Screen_Game game = host.play();

		// Pausing the activity through the controller pauses the run.
		host.pause(host.controller::pause);
		assertEquals(Screen_Game.GAME_PAUSED, game.state);
		// Resuming the activity and drawing a frame still leave the run paused, so the player has
		// to resume it from the screen.
		host.controller.resume();
		host.frame();
		assertEquals(Screen_Game.GAME_PAUSED, game.state);

		// From the pause screen, the menu button returns to the main menu.
		host.tap(game.rect_menu);
		assertTrue(host.screen() instanceof Screen_MainMenu);
	}
}
