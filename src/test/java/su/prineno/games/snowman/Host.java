package su.prineno.games.snowman;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import su.prineno.games.framework.Screen;
import su.prineno.games.framework.Sound;
import su.prineno.games.framework.impl.GLActivity;
import su.prineno.games.framework.impl.Multitouch;
import su.prineno.games.framework.math.Rectangle;
import su.prineno.games.snowman.object.Enemy;
import su.prineno.games.snowman.object.Platform;
import su.prineno.games.snowman.object.Spring;
import su.prineno.games.snowman.object.Trap;

/**
 * The host's part of running MainActivity under Robolectric: the device reports GL ES 2.0 (and,
 * when asked, an accelerometer), the GL thread's onSurfaceCreated and onDrawFrame are called, and
 * touches, keys and tilt reach the game as Android gives them.
 */
public class Host {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	/** Every screen the game has shown, in order, each once per switch. */
	public final List<String> screens = new ArrayList<>();
	Sensor accelerometer;

	/** Starts the activity; the GL thread's first onSurfaceCreated is still to come. */
	public Host(boolean withAccelerometer, boolean connected) {
		// A new process starts with no touches.
		Multitouch.touch.clear();
		controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.get();
		ConfigurationInfo info = new ConfigurationInfo();
		// 0x20000 is GL ES 2.0 as major << 16 | minor; it is set before setup so that it is in
		// place when the activity starts.
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		if (withAccelerometer) {
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		}
		if (!connected)
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.setup();
	}

	/** Starts the game and draws until the main menu shows. */
	public static Host start(boolean withAccelerometer) {
		return start(withAccelerometer, true);
	}

	public static Host start(boolean withAccelerometer, boolean connected) {
		Host host = new Host(withAccelerometer, connected);
		// Robolectric runs no GL thread, so the surface callback is called by hand, before any
		// frame.
		host.activity.onSurfaceCreated(null, null);
		host.note();
		host.drawToTheMainMenu();
		return host;
	}

	/** Draws until the main menu shows, as the loading screen opens it. */
	public void drawToTheMainMenu() {
		// At most 10 frames, so a loading screen that never finishes fails the test's asserts
		// instead of hanging it.
		for (int i = 0; i < 10 && !(screen() instanceof Screen_MainMenu); i++)
			frame();
	}

	/** The settings file the game reads at its start, for a test to fill before it. */
	public static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Settings.file, Context.MODE_PRIVATE);
	}

	public Screen screen() {
		return activity.getCurrentScreen();
	}

	public Screen_Game game() {
		return (Screen_Game) screen();
	}

	/** From the main menu into a running game: New game, then a tap on Ready. */
	public Screen_Game play() {
		tap(((Screen_MainMenu) screen()).rectNewGame);
		tap(game().rect_ready);
		return game();
	}

	/**
	 * Lines the platforms up under the snowman, as a player steering well would, and draws until
	 * the world scrolls.
	 */
	public void climb() {
		World world = game().world;
		for (Platform platform : world.listPlatform)
			platform.position.X = world.snowman.position.X;
		// Up to 200 frames of 0.04 s, stopping once the world has scrolled.
		for (int i = 0; i < 200 && world.distance == 0; i++)
			run(0.04f);
	}

	/** Climbs, then takes away all that could catch the snowman, and draws until the run ends. */
	public void endRun() {
		climb();
		World world = game().world;
		for (Platform platform : world.listPlatform)
			platform.state = Platform.READY;
		for (Spring spring : world.listSprings)
			spring.state = Spring.READY;
		for (Enemy enemy : world.listEnemy)
			enemy.state = Enemy.READY;
		for (Trap trap : world.listTraps)
			trap.state = Trap.READY;
		// This is bounded like climb, so a run that never ends fails the asserts instead of
		// looping.
		for (int i = 0; i < 200 && game().state != Screen_Game.GAME_OVER; i++)
			run(0.04f);
	}

	/** A Sound that counts how often the game plays it. */
	public static class RecordingSound implements Sound {
		public int plays;

		@Override
		public void play(float volume) {
			plays++;
		}

		@Override
		public void dispose() {
		}
	}

	public void frame() {
		activity.onDrawFrame(null);
		note();
	}

	/** Draws frames for the given seconds of game time, with the real clock between them. */
	public void run(float seconds) {
		// Each step counts 0.04 s and sleeps 41 ms of real time, so the clock between frames moves
		// at least a frame's worth.
		for (float t = 0; t < seconds; t += 0.04f) {
			sleep(41);
			frame();
		}
	}

	/**
	 * A name is added only when it differs from the last one, so screens records switches, not
	 * frames.
	 */
	void note() {
		String name = screen() == null ? "none" : screen().getClass().getSimpleName();
		if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name))
			screens.add(name);
	}

	/** The pixel that Camera2D.touchToWorld turns into the center of a rectangle of the 512-wide world. */
	public static float[] pixel(Rectangle rect) {
		// x maps 512 onto sr_width, and y flips because touches count from the top: with 320x480
		// and height 768, center (128, 192) gives (80, 360).
		float worldHeight = 512.0f / Screen.WIDTH_TO_HEIGHT;
		return new float[] { rect.centerPos.X / 512.0f * Screen.sr_width,
				(1 - rect.centerPos.Y / worldHeight) * Screen.sr_height };
	}

	/** A MotionEvent with the pointers 0, 1, ... at the given pixels, dispatched to the game's view. */
	public void touch(int action, float[]... pointers) {
		MotionEvent event = motion(action, pointers);
		GLActivity.glSurfaceView.dispatchTouchEvent(event);
		// The event is recycled once dispatched, so nothing may keep it past dispatchTouchEvent.
		event.recycle();
	}

	/** A MotionEvent with the pointers 0, 1, ... at the given pixels. */
	public static MotionEvent motion(int action, float[]... pointers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
		for (int i = 0; i < pointers.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index; the Multitouch tests rely on that.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = pointers[i][0];
			coords[i].y = pointers[i][1];
		}
		long now = SystemClock.uptimeMillis();
		// Same down and event time, then metaState 0, buttonState 0, precision 1 by 1, deviceId 0,
		// edgeFlags 0, source 0 and flags 0.
		return MotionEvent.obtain(now, now, action, pointers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A finger goes down on the rectangle, a frame is drawn, it lifts and another frame is drawn. */
	public void tap(Rectangle rect) {
		float[] p = pixel(rect);
		touch(MotionEvent.ACTION_DOWN, p);
		// A frame between down and up lets the screen see the finger down before it lifts.
		frame();
		touch(MotionEvent.ACTION_UP, p);
		frame();
	}

	/** The back key pressed and released on the game's view, then a frame. */
	public void back() {
		GLActivity.glSurfaceView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GLActivity.glSurfaceView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** An accelerometer reading, as the sensor delivers it. */
	public void tilt(float x, float y, float z) {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// accelerometer is set only for a Host built with one.
		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	/**
	 * Pauses the activity while another thread draws frames, as the GL thread does on a phone;
	 * onPause waits for that thread.
	 */
	public void pause(Runnable lifecycle) {
		final boolean[] done = { false };
		Thread glThread = new Thread(() -> {
			while (!done[0]) {
				activity.onDrawFrame(null);
				sleep(1);
			}
		});
		// As a daemon, a thread left drawing cannot keep the test JVM alive.
		glThread.setDaemon(true);
		glThread.start();
		// The lifecycle step runs while frames are drawn, so an onPause waiting for the GL thread
		// is woken by one.
		lifecycle.run();
		done[0] = true;
		try {
			glThread.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
