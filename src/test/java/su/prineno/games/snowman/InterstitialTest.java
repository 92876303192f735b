/*
 * Follows the interstitial through the messages the game logs under the tag AdListener, which
 * ShadowLog keeps. With a network the ad loads at start, opens and closes at game over and loads
 * again; without one nothing is logged and the run still ends.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The interstitial, requested at start, shown at game over and requested again. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	@Test
	public void shownAtGameOverAndRequestedAgainAfterItCloses() {
		Host host = Host.start(false);
		assertTrue(host.activity.interstitial.isLoaded());
		assertEquals(List.of("onAdLoaded()"), adEvents());

		host.play();
		host.endRun();
		assertEquals(List.of("onAdLoaded()", "onAdOpened()", "onAdClosed()", "onAdLoaded()"), adEvents());
		assertTrue(host.activity.interstitial.isLoaded());
	}

	@Test
	public void withoutConnectionNothingIsRequestedOrShown() {
		// Passing false leaves no active network, so no ad is requested.
		Host host = Host.start(false, false);
		assertFalse(host.activity.interstitial.isLoaded());

		host.play();
		host.endRun();
		assertEquals(Screen_Game.GAME_OVER, host.game().state);
		assertTrue(adEvents().isEmpty());
	}

	/**
	 * Only the messages, in the order they were logged.
	 */
	static List<String> adEvents() {
		List<String> events = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdListener"))
			events.add(item.msg);
		return events;
	}
}
