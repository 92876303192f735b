package su.prineno.games.snowman;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import su.prineno.games.framework.Screen;
import su.prineno.games.framework.impl.GLActivity;
import su.prineno.games.framework.math.Rectangle;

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

	public Host(boolean withAccelerometer) {
		controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.get();
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		if (withAccelerometer) {
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		}
		controller.setup();
		activity.onSurfaceCreated(null, null);
		note();
	}

	/** Starts the game and draws until the main menu shows. */
	public static Host start(boolean withAccelerometer) {
		Host host = new Host(withAccelerometer);
		for (int i = 0; i < 10 && !(host.screen() instanceof Screen_MainMenu); i++)
			host.frame();
		return host;
	}

	public Screen screen() {
		return activity.getCurrentScreen();
	}

	public void frame() {
		activity.onDrawFrame(null);
		note();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Draws frames for the given seconds of game time, with the real clock between them. */
	public void run(float seconds) {
		for (float t = 0; t < seconds; t += 0.04f) {
			sleep(41);
			frame();
		}
	}

	void note() {
		String name = screen() == null ? "none" : screen().getClass().getSimpleName();
		if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name))
			screens.add(name);
	}

	/** The pixel that Camera2D.touchToWorld turns into the center of a rectangle of the 512-wide world. */
	public static float[] pixel(Rectangle rect) {
		float worldHeight = 512.0f / Screen.WIDTH_TO_HEIGHT;
		return new float[] { rect.centerPos.X / 512.0f * Screen.sr_width,
				(1 - rect.centerPos.Y / worldHeight) * Screen.sr_height };
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		GLActivity.glSurfaceView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger goes down on the rectangle, a frame is drawn, it lifts and another frame is drawn. */
	public void tap(Rectangle rect) {
		float[] p = pixel(rect);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		frame();
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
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
		glThread.setDaemon(true);
		glThread.start();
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
