package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import su.prineno.games.framework.Opengl20.Interface;

/** The activity's lifecycle handed to the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void resumingGoesOnWithFreshTiming() {
		Host host = Host.start(false);
		host.tap(((Screen_MainMenu) host.screen()).rectNewGame);
		Screen_Game game = host.game();

		// The pause is taken while another thread draws frames, as the GL thread would.
		host.pause(host.controller::pause);
		// This is the countdown left before the pause, compared again after one frame.
		float left = game.timeToStart;
		Host.sleep(200);
		// The first frame counts only the time since the resume, not the 200 ms paused (0.04 s, capped).
		long resumed = System.nanoTime();
		host.controller.resume();
		host.frame();
		float elapsed = (System.nanoTime() - resumed) / 1000000000.0f;
		assertEquals(Screen_Game.GAME_READY, game.state);
		assertTrue(left - game.timeToStart <= elapsed + 0.0001f);
	}

	@Test
	public void finishingPausesAndClearsTheScreenOnTheGlThread() throws Exception {
		Host host = Host.start(false);
		Screen_Game game = host.play();

		host.activity.finish();
		// finish comes first, so this pause is the final one: the game pauses and the interface
		// lets go of its buffer, leaving buffer_id at -1.
		host.pause(host.controller::pause);
		assertEquals(Screen_Game.GAME_PAUSED, game.state);
		Field buffer = Interface.class.getDeclaredField("buffer_id");
		buffer.setAccessible(true);
		assertEquals(-1, buffer.getInt(game.interface_));
	}

	@Test
	public void aPauseBeforeTheFirstSurfaceIsTakenByTheFirstFrame() throws Exception {
		Host host = new Host(false, true);
		Thread main = Thread.currentThread();
		Thread glThread = new Thread(() -> {
			// The surface comes while onPause waits for the GL thread.
			while (main.getState() != Thread.State.WAITING)
				Host.sleep(1);
			try {
				host.activity.onSurfaceCreated(null, null);
				// It draws until onPause has returned, at most 50 frames.
				for (int i = 0; i < 50 && main.getState() == Thread.State.WAITING; i++) {
					host.activity.onDrawFrame(null);
					Host.sleep(1);
				}
			} finally {
				// Wakes a pause that no frame took, for the asserts below to tell.
				synchronized (host.activity.lock) {
					host.activity.lock.notify();
				}
			}
		});
		glThread.setDaemon(true);
		glThread.start();
		// This blocks in onPause until a frame on the GL thread takes the pause.
		host.controller.pause();
		glThread.join();
		// A pause taken before the first screen leaves the activity Idle with the loading screen
		// current; a resume then goes on to the menu.
		assertEquals("Idle", String.valueOf(host.activity.STATE));
		assertTrue(host.screen() instanceof Screen_Loading);

		host.controller.resume();
		host.drawToTheMainMenu();
		assertTrue(host.screen() instanceof Screen_MainMenu);
	}
}
