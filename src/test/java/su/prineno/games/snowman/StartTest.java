/*
 * Checks what a start leaves behind. The screens pass from loading to the main menu, every texture
 * has its expected size, every sound is loaded, the interface shader has a program, the snowflake
 * list is filled, and the log is written to a file.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import su.prineno.games.framework.Opengl20.Texture;
import su.prineno.games.framework.Sound;

/** The start, from MainActivity to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startLoadsTexturesSoundsAndShaderThenOpensTheMainMenu() throws Exception {
		Host host = Host.start(false);

		// Host records the class name of each screen in the order the screens were shown.
		assertEquals(Arrays.asList("Screen_Loading", "Screen_MainMenu"), host.screens);
		assertSize(Assets.tex_font, 1024, 256);
		assertSize(Assets.tex_loading, 256, 64);
		assertSize(Assets.tex_interface, 1024, 1024);
		assertSize(Assets.tex_atlas, 1024, 2048);
		assertSize(Assets.tex_background, 512, 1024);
		assertSize(Assets.tex_background_menu, 1024, 2048);
		assertSize(Assets.tex_help, 1024, 1024);
		for (Sound sound : new Sound[] { Assets.sound_jump, Assets.sound_highJump, Assets.sound_springJump,
				Assets.sound_hit, Assets.sound_giftPickUp, Assets.sound_upgradePickUp, Assets.sound_click,
				Assets.sound_shoot, Assets.sound_ballHit, Assets.sound_gameover })
			assertNotNull(sound);
		// OpenGL uses 0 for "no program", so a non-zero handle means the shader program was
		// created.
		assertNotEquals(0, Assets.shader_interface.Handle_program);
		// World.listFlakes is static, so it is filled by the start and not by a World instance.
		assertTrue(World.listFlakes.size() > 100);

		// The log is saved as logcat.txt in the app's files directory and holds the activity's
		// onCreate line.
		String saved = new String(Files.readAllBytes(new File(host.activity.getFilesDir(), "logcat.txt").toPath()));
		assertTrue(saved.contains("I/GLActivity: onCreate"));
	}

	/**
	 * Compares both sides, so a texture that has the right width but the wrong height still fails.
	 */
	static void assertSize(Texture texture, int width, int height) {
		assertEquals(width, texture.width);
		assertEquals(height, texture.height);
	}
}
