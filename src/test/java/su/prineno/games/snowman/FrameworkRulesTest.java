package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import su.prineno.games.framework.Input;
import su.prineno.games.framework.Opengl20.Animation;
import su.prineno.games.framework.Opengl20.Camera2D;
import su.prineno.games.framework.Opengl20.Texture;
import su.prineno.games.framework.Screen;
import su.prineno.games.framework.impl.Multitouch;
import su.prineno.games.framework.math.Circle;
import su.prineno.games.framework.math.OverlapTester2D;
import su.prineno.games.framework.math.Rectangle;
import su.prineno.games.framework.math.Vector2D;

/** The engine's rules the jobs rest on: touches, the camera, overlaps and animations. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

	@Test
	public void multitouchKeepsOneEntryPerFingerUntilItsReleaseIsCleared() {
		Multitouch.touch.clear();
		View view = new View(RuntimeEnvironment.getApplication());
		new Multitouch(view);
		float[] a = { 10, 20 }, b = { 30, 40 }, a2 = { 11, 21 }, b2 = { 31, 41 };
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_DOWN, a));
		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_POINTER_DOWN | second, a, b));
		assertTouch(0, Input.TouchEvent.TOUCH_DOWN, 0, a);
		assertTouch(1, Input.TouchEvent.TOUCH_DOWN, 1, b);

		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_MOVE, a2, b2));
		assertTouch(0, Input.TouchEvent.TOUCH_MOVE, 0, a2);
		assertTouch(1, Input.TouchEvent.TOUCH_MOVE, 1, b2);

		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_POINTER_UP | second, a2, b));
		assertTouch(1, Input.TouchEvent.TOUCH_UP, 1, b);
		Multitouch.clear(0);
		assertEquals(2, Multitouch.touch.size());
		Multitouch.clear(1);
		assertEquals(1, Multitouch.touch.size());

		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_UP, a2));
		assertTouch(0, Input.TouchEvent.TOUCH_UP, 0, a2);
		Multitouch.clear(0);
		assertTrue(Multitouch.touch.isEmpty());
	}

	@Test
	public void touchToWorldFlipsYAndScalesToTheFrustum() {
		Screen.sr_width = 320;
		Screen.sr_height = 480;
		Camera2D camera = new Camera2D(512, 768);
		Vector2D point = new Vector2D(0, 0);
		camera.touchToWorld(point);
		assertVector(0, 768, point);
		camera.touchToWorld(point.set(320, 480));
		assertVector(512, 0, point);
		camera.touchToWorld(point.set(80, 360));
		assertVector(128, 192, point);
	}

	@Test
	public void overlapsAtTheEdges() {
		Rectangle r = new Rectangle(0, 0, 10, 10);
		assertFalse(OverlapTester2D.overlapRectangles(r, new Rectangle(10, 0, 10, 10)));
		assertTrue(OverlapTester2D.overlapRectangles(r, new Rectangle(9.9f, 9.9f, 10, 10)));
		assertTrue(OverlapTester2D.pointInRectangle(r, new Vector2D(10, 10)));
		assertTrue(OverlapTester2D.pointInRectangle(r, 0, 5));
		assertFalse(OverlapTester2D.pointInRectangle(r, 10.01f, 5));

		Circle c = circle(0, 0, 5);
		assertTrue(OverlapTester2D.overlapCircles(c, circle(10, 0, 5)));
		assertFalse(OverlapTester2D.overlapCircles(c, circle(10.1f, 0, 5)));
		assertFalse(OverlapTester2D.overlapCircleRectangle(circle(-5, 5, 5), r));
		assertTrue(OverlapTester2D.overlapCircleRectangle(circle(-4.9f, 5, 5), r));
		assertTrue(OverlapTester2D.overlapCircleRectangle(circle(5, 5, 1), r));
		assertFalse(OverlapTester2D.pointInCircle(c, new Vector2D(5, 0)));
		assertTrue(OverlapTester2D.pointInCircle(c, 3, 3));
	}

	@Test
	public void animationsLoopOrHoldTheirLastFrame() {
		Texture texture = new Texture(Bitmap.createBitmap(64, 256, Bitmap.Config.ARGB_8888), GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		Animation strip = Animation.createAnimation(texture, 4, 0.1f, 64);
		assertEquals(0.25f, strip.getKeyFrame(0.15f, false).Y, 0);
		assertEquals(0.75f, strip.getKeyFrame(0.45f, false).Y, 0);
		assertEquals(0f, strip.getKeyFrame(0.45f, true).Y, 0);

		Animation pingPong = Animation.createAnimation(texture, 4, 0.1f, 64, true);
		float[] frames = { 0, 0.25f, 0.5f, 0.75f, 0.5f, 0.25f, 0 };
		for (int i = 0; i < frames.length; i++)
			assertEquals(frames[i], pingPong.getKeyFrame(i * 0.1f + 0.05f, true).Y, 0);
		assertEquals(0.25f, pingPong.getKeyFrame(5.55f, false).Y, 0);
	}

	static void assertTouch(int index, int action, int id, float[] at) {
		Input.TouchEvent touch = Multitouch.touch.get(index);
		assertEquals(action, touch.action);
		assertEquals(id, touch.id);
		assertEquals(at[0], touch.x, 0);
		assertEquals(at[1], touch.y, 0);
	}

	static void assertVector(float x, float y, Vector2D v) {
		assertEquals(x, v.X, 0.001f);
		assertEquals(y, v.Y, 0.001f);
	}

	static Circle circle(float x, float y, float radius) {
		Circle c = new Circle();
		c.center.set(x, y);
		c.radius = radius;
		return c;
	}
}
