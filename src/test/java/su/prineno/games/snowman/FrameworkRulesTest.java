/*
 * Robolectric tests of the engine rules the game leans on. The touch tests build MotionEvents with
 * Host.motion, dispatch them to a plain View that a Multitouch has hooked, and read the static
 * Multitouch.touch list, which touchView empties first because it outlives each test. The other
 * tests check how Camera2D maps pixels to world units, the look-at matrix, the quaternion angle,
 * sphere and 2D overlaps at their edges, the choice of animation frames, text widths, music
 * restarts and model loading through a FileIO that serves one stream.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import su.prineno.games.framework.FileIO;
import su.prineno.games.framework.Input;
import su.prineno.games.framework.Music;
import su.prineno.games.framework.Opengl20.Animation;
import su.prineno.games.framework.Opengl20.Camera2D;
import su.prineno.games.framework.Opengl20.Interface;
import su.prineno.games.framework.Opengl20.LookAtMatrix;
import su.prineno.games.framework.Opengl20.ModelBuffers;
import su.prineno.games.framework.Opengl20.OBJLoad;
import su.prineno.games.framework.Opengl20.Texture;
import su.prineno.games.framework.Screen;
import su.prineno.games.framework.impl.Multitouch;
import su.prineno.games.framework.math.Circle;
import su.prineno.games.framework.math.OverlapTester2D;
import su.prineno.games.framework.math.Quaternion;
import su.prineno.games.framework.math.Rectangle;
import su.prineno.games.framework.math.Sphere;
import su.prineno.games.framework.math.Vector2D;
import su.prineno.games.framework.math.Vector3D;

/** The engine's rules the jobs rest on: touches, the camera, overlaps, animations, text, music and models. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

	@Test
	public void multitouchKeepsOneEntryPerFingerUntilItsReleaseIsCleared() {
		View view = touchView();
		float[] a = { 10, 20 }, b = { 30, 40 }, a2 = { 11, 21 }, b2 = { 31, 41 };
		// The pointer index sits in the action's upper bits; shifting 1 into them makes a pointer
		// down or up refer to the second pointer, id 1 at b.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_DOWN, a));
		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_POINTER_DOWN | second, a, b));
		// Each finger gets one entry, in the order it went down, with its id and its raw pixel
		// coordinates.
		assertTouch(0, Input.TouchEvent.TOUCH_DOWN, 0, a);
		assertTouch(1, Input.TouchEvent.TOUCH_DOWN, 1, b);

		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_MOVE, a2, b2));
		// A move updates both entries in place rather than adding new ones, so the list stays at
		// two.
		assertTouch(0, Input.TouchEvent.TOUCH_MOVE, 0, a2);
		assertTouch(1, Input.TouchEvent.TOUCH_MOVE, 1, b2);

		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_POINTER_UP | second, a2, b));
		// Only the lifted finger's entry turns to TOUCH_UP, at the position the event gives for
		// pointer 1.
		assertTouch(1, Input.TouchEvent.TOUCH_UP, 1, b);
		// Clearing leaves an entry that is still down, so both remain; the released one goes on
		// clear(1).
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
	public void multitouchFollowsFingersByIdAndACancelReleasesThemAll() {
		View view = touchView();
		float[] a = { 10, 20 }, b = { 30, 40 }, c = { 50, 60 }, b2 = { 31, 41 }, c2 = { 51, 61 };
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_DOWN, a));
		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_POINTER_DOWN | second, a, b));
		// With no index bits the lift refers to pointer 0, so id 0 is released and then cleared,
		// leaving id 1 alone.
		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_POINTER_UP, a, b));
		Multitouch.clear(0);
		// A new finger takes the free id 0, so the list holds id 1 before id 0.
		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_POINTER_DOWN, c, b));
		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_MOVE, c2, b2));
		// Moves are matched by id, not by list position: pointer 1 (b2) updates the first entry
		// and pointer 0 (c2) the one added after it.
		assertTouch(0, Input.TouchEvent.TOUCH_MOVE, 1, b2);
		assertTouch(1, Input.TouchEvent.TOUCH_MOVE, 0, c2);

		// A cancel turns every entry to TOUCH_UP without removing any.
		view.dispatchTouchEvent(Host.motion(MotionEvent.ACTION_CANCEL, c2, b2));
		assertEquals(Input.TouchEvent.TOUCH_UP, Multitouch.touch.get(0).action);
		assertEquals(Input.TouchEvent.TOUCH_UP, Multitouch.touch.get(1).action);
	}

	@Test
	public void touchToWorldFlipsYAndScalesToTheFrustum() {
		// The screen size is static and is also read by Host.pixel; here 320 by 480 pixels show a
		// 512 by 768 world.
		Screen.sr_width = 320;
		Screen.sr_height = 480;
		Camera2D camera = new Camera2D(512, 768);
		Vector2D point = new Vector2D(0, 0);
		// With the camera where it starts, x scales by 512/320 and y becomes (1 - y/480) * 768, so
		// the top-left pixel is world (0, 768) and (80, 360) is (128, 192).
		camera.touchToWorld(point);
		assertVector(0, 768, point);
		camera.touchToWorld(point.set(320, 480));
		assertVector(512, 0, point);
		camera.touchToWorld(point.set(80, 360));
		assertVector(128, 192, point);
		// A moved camera shows the world from its position on.
		camera.position.set(100, 50);
		// The camera position is added to the mapped point: (128, 192) plus (100, 50) gives (228,
		// 242).
		camera.touchToWorld(point.set(80, 360));
		assertVector(228, 242, point);
	}

	@Test
	public void theViewLooksAlongItsLookVectorAndRotationsKeepTheirAngle() {
		LookAtMatrix view = new LookAtMatrix();
		view.vec_pos.set(5, 2, 0);
		// With only the position set, the rotation part is the identity and the negated position,
		// -5 and -2, sits at entries 12 to 14 of the column-major array.
		float[] m = view.setLookAtMatrix().Matrix_LookAt;
		float[] expected = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, -5, -2, 0, 1 };
		assertArrayEquals(expected, m, 0.0001f);

		assertEquals(0, new Quaternion().argument(), 0.0001f);
		// The argument is half of the last value given: π/2 gives π/4, and the default quaternion
		// gives 0.
		assertEquals(Math.PI / 4, new Quaternion(0, 0, 1, (float) Math.PI / 2).argument(), 0.0001f);

		// Spheres that already overlap collide though the first has not moved; far ones don't.
		Sphere still = new Sphere(0, 0, 0, 1);
		// Unit spheres with centers 1 apart overlap, being closer than the summed radii of 2; at 5
		// apart they don't.
		assertTrue(Sphere.overlapSpheresAccurate(still, new Vector3D(0, 0, 0), new Sphere(1, 0, 0, 1)));
		assertFalse(Sphere.overlapSpheresAccurate(still, new Vector3D(0, 0, 0), new Sphere(5, 0, 0, 1)));
	}

	@Test
	public void overlapsAtTheEdges() {
		Rectangle r = new Rectangle(0, 0, 10, 10);
		// Rectangles that only share the edge x = 10 don't overlap, while a 0.1 overlap on both
		// axes does.
		assertFalse(OverlapTester2D.overlapRectangles(r, new Rectangle(10, 0, 10, 10)));
		assertTrue(OverlapTester2D.overlapRectangles(r, new Rectangle(9.9f, 9.9f, 10, 10)));
		// Point tests include the edges: the far corner (10, 10) and the left edge (0, 5) are
		// inside, and x = 10.01 is not.
		assertTrue(OverlapTester2D.pointInRectangle(r, new Vector2D(10, 10)));
		assertTrue(OverlapTester2D.pointInRectangle(r, 0, 5));
		assertFalse(OverlapTester2D.pointInRectangle(r, 10.01f, 5));

		Circle c = circle(0, 0, 5);
		// Circles whose centers are exactly the sum of radii apart, 10 = 5 + 5, overlap; at 10.1
		// they don't.
		assertTrue(OverlapTester2D.overlapCircles(c, circle(10, 0, 5)));
		assertFalse(OverlapTester2D.overlapCircles(c, circle(10.1f, 0, 5)));
		// A circle whose center lies exactly its radius, 5, left of the rectangle doesn't overlap,
		// one 0.1 closer does, and one wholly inside does.
		assertFalse(OverlapTester2D.overlapCircleRectangle(circle(-5, 5, 5), r));
		assertTrue(OverlapTester2D.overlapCircleRectangle(circle(-4.9f, 5, 5), r));
		assertTrue(OverlapTester2D.overlapCircleRectangle(circle(5, 5, 1), r));
		// A point on the circle's edge is outside, while (3, 3), about 4.24 from the center, is
		// inside.
		assertFalse(OverlapTester2D.pointInCircle(c, new Vector2D(5, 0)));
		assertTrue(OverlapTester2D.pointInCircle(c, 3, 3));
	}

	@Test
	public void animationsLoopOrHoldTheirLastFrame() {
		Texture texture = new Texture(Bitmap.createBitmap(64, 256, Bitmap.Config.ARGB_8888), GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		// Four frames of 0.1 s, each 64 / 256 = 0.25 of the texture's height: 0.15 s is frame 1 (Y
		// 0.25), and at 0.45 s frame 4 is held at the last, 0.75, or wraps to 0 when looping.
		Animation strip = Animation.createAnimation(texture, 4, 0.1f, 64);
		assertEquals(0.25f, strip.getKeyFrame(0.15f, false).Y, 0);
		assertEquals(0.75f, strip.getKeyFrame(0.45f, false).Y, 0);
		assertEquals(0f, strip.getKeyFrame(0.45f, true).Y, 0);

		Animation pingPong = Animation.createAnimation(texture, 4, 0.1f, 64, true);
		float[] frames = { 0, 0.25f, 0.5f, 0.75f, 0.5f, 0.25f, 0 };
		for (int i = 0; i < frames.length; i++)
			assertEquals(frames[i], pingPong.getKeyFrame(i * 0.1f + 0.05f, true).Y, 0);
		assertEquals(0.25f, pingPong.getKeyFrame(5.55f, false).Y, 0);

		// A 2x2 grid of 32x128 frames, column by column.
		Animation grid = Animation.createAnimation(texture, 4, 0.1f, 32, 128, 64, 256);
		// 32 / 64 and 128 / 256 are both 0.5, so the cells start at 0 and 0.5, with Y changing
		// before X.
		float[][] cells = { { 0, 0 }, { 0, 0.5f }, { 0.5f, 0 }, { 0.5f, 0.5f } };
		for (int i = 0; i < cells.length; i++)
			assertVector(cells[i][0], cells[i][1], grid.getKeyFrame(i * 0.1f + 0.05f, false));
	}

	@Test
	public void textSkipsCharactersWithoutAGlyph() {
		Texture font = new Texture(Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888), GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		Interface ui = new Interface(font, 1, null);
		ui.interfaceCamera2d = new Camera2D(512, 768).setOrthoMatrix();
		// A newline, é and the DEL character add no width, so all three strings measure the same
		// as "Ag".
		float width = ui.getStringLength("Ag", 1);
		assertEquals(width, ui.getStringLength("Ag\n", 1), 0);
		assertEquals(width, ui.getStringLength("A\u00e9g\u007f", 1), 0);
		// Drawing a tab, a newline and characters without a glyph must not throw; getting through
		// is the check.
		ui.drawText(0, "Ag\n\tA\u00e9\u007f", 0, 0, 1, 1, 512);
	}

	@Test
	public void musicPlaysAgainAfterItStops() {
		// Robolectric's player needs media info for every source: here it is 1000 ms long and
		// prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A call in the wrong state puts the player in its error state, as on a phone.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Music music = Host.start(false).activity.getAudio().newMusic("click.wav");
		music.play(false, 1);
		music.stop();
		assertFalse(music.isPlaying());
		// Playing after a stop must leave the player playing; under the emulated states a call in
		// the wrong state would end in error and isPlaying would be false.
		music.play(false, 1);
		assertTrue(music.isPlaying());
	}

	@Test
	public void modelsLoadWholeThroughShortReadsOrFail() throws Exception {
		byte[] obj = ("v 0 0 0\nv 1 0 0\nv 0 1 0\nvt 0 0\nvt 1 0\nvt 0 1\nvn 0 0 1\n"
				+ "f 1/1/1 2/2/1 3/3/1\n").getBytes(StandardCharsets.US_ASCII);
		// x, y, z, u, 1 - v, nx, ny, nz per corner.
		float[] triangle = { 0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1 };
		// Corner 2, for example, is v (1, 0, 0), u 1, 1 - 0 = 1 and the normal (0, 0, 1).
		assertArrayEquals(triangle, loadObj(new ByteArrayInputStream(obj), obj.length), 0);
		// A stream that gives at most 8 bytes a read, so the loader must keep reading until it has
		// the whole size.
		InputStream trickle = new ByteArrayInputStream(obj) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 8));
			}
		};
		assertArrayEquals(triangle, loadObj(trickle, obj.length), 0);

		// A model file that ends before its counts are read.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(3);
		out.writeInt(3);
		out.writeFloat(1);
		try {
			new ModelBuffers(asset(new ByteArrayInputStream(bytes.toByteArray())), "cut");
			fail();
		} catch (RuntimeException e) {
			// Running out of data fails with a RuntimeException whose cause is the stream's
			// EOFException, rather than giving a short model.
			assertTrue(e.getCause() instanceof EOFException);
		}
	}

	/**
	 * Loads an OBJ of the given size through an activity whose FileIO serves the stream, then
	 * reads the loader's modelBuffer field, opened by reflection.
	 */
	static float[] loadObj(InputStream in, int size) throws Exception {
		OBJLoad loader = new OBJLoad(new MainActivity() {
			@Override
			public FileIO getFileIO() {
				return asset(in);
			}
		});
		loader.readFromFile("triangle.obj", size);
		Field model = OBJLoad.class.getDeclaredField("modelBuffer");
		model.setAccessible(true);
		return (float[]) model.get(loader);
	}

	/** Files whose one asset is the given stream. */
	static FileIO asset(InputStream in) {
		// Every asset name gets the same stream; the other calls throw, so a loader that reaches
		// for them fails the test.
		return new FileIO() {
			public InputStream readAsset(String file) {
				return in;
			}

			public InputStream readFile(String file) {
				throw new UnsupportedOperationException();
			}

			public OutputStream writeFile(String file) {
				throw new UnsupportedOperationException();
			}

			public long getSizeFile(String file) {
				throw new UnsupportedOperationException();
			}
		};
	}

	/** A view whose touches Multitouch takes, with no touches yet. */
	static View touchView() {
		// The touch list is static and outlives each test, so it is emptied before the new view is
		// hooked.
		Multitouch.touch.clear();
		View view = new View(RuntimeEnvironment.getApplication());
		// Built only to hook the view, whose touch events then fill Multitouch.touch.
		new Multitouch(view);
		return view;
	}

	static void assertTouch(int index, int action, int id, float[] at) {
		Input.TouchEvent touch = Multitouch.touch.get(index);
		assertEquals(action, touch.action);
		assertEquals(id, touch.id);
		// Coordinates must match exactly, since the entries keep the event's pixels unscaled.
		assertEquals(at[0], touch.x, 0);
		assertEquals(at[1], touch.y, 0);
	}

	static void assertVector(float x, float y, Vector2D v) {
		// The tolerance absorbs float error from the camera's scaling and offsets.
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
