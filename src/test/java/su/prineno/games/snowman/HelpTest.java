/*
 * Opens help from the main menu twice and leaves it once by its back button and once by the back
 * key, each time back at the main menu.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpGoesBackByButtonAndByKey() {
		Host host = Host.start(false);

		host.tap(((Screen_MainMenu) host.screen()).rectHelp);
		Screen_Help help = (Screen_Help) host.screen();
		host.tap(help.rect_back);
		assertTrue(host.screen() instanceof Screen_MainMenu);

		host.tap(((Screen_MainMenu) host.screen()).rectHelp);
		assertTrue(host.screen() instanceof Screen_Help);
		host.back();
		assertTrue(host.screen() instanceof Screen_MainMenu);
	}
}
