package su.prineno.games.snowman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity under Robolectric until the main menu shows and prints the screens
 * it went through. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Prints the screens and asserts nothing; StartTest checks the same sequence.
		Host host = Host.start(false);
		System.out.println("Screens: " + String.join(" -> ", host.screens));
	}
}
