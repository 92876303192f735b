/*
 * Holds the game's bitmaps, textures, shader, texture regions, animations and sounds in static
 * fields, which stay null until the two loaders fill them. loadShader decodes the font and loading
 * images, wraps them in textures, cuts the loading region and builds the interface shader.
 * loadData decodes the interface, atlas, background, menu background and help images, creates ten
 * sounds, and then cuts regions and animations out of those textures. Within loadData each texture
 * must be assigned before any region or animation that reads it, so the order of its sections
 * matters. playSound gates every playback on Settings.soundEnabled.
 */
package su.prineno.games.snowman;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import su.prineno.games.framework.I_System;
import su.prineno.games.framework.Opengl20.Animation;
import su.prineno.games.framework.Opengl20.Shader_Custom;
import su.prineno.games.framework.Opengl20.Texture;
import su.prineno.games.framework.Opengl20.TextureRegion;
import su.prineno.games.framework.Sound;
import su.prineno.games.framework.impl.Logcat;

public class Assets {

	/**
	 * Tag passed to every Logcat call in this class.
	 */
	static final String LOG_TAG = "Assets";
	final static String tag = "Assets";
	/**
	 * Decoded bitmaps are kept in statics alongside the textures built from them, one bitmap per
	 * texture.
	 */
	public static Bitmap bmp_font, bmp_interface, bmp_loading, bmp_atlas, bmp_background, bmp_background_menu, bmp_help;
	public static Texture tex_font, tex_interface, tex_loading, tex_atlas, tex_background, tex_background_menu, tex_help;

	public static Shader_Custom shader_interface;

	/**
	 * Interface regions: loadShader assigns tr_loading, and loadData assigns the rest, mostly from
	 * tex_interface, while the three background and help regions each come from their own texture.
	 */
	public static TextureRegion 
	tr_loading, 
	tr_background, tr_background_menu, tr_help,
	tr_menu_Play, tr_menu_Menu, tr_menu_Pause, tr_menu_Back, tr_menu_Quit, tr_menu_Restart, tr_menu_Resume, tr_menu_Help, tr_menu_NewGame, tr_menu_HighScore, tr_menu_GameOver, 
	tr_menu_Store, tr_menu_buyBalls, tr_menu_buyBoots, tr_menu_buyBalloon, tr_menu_buyDoubleJump, tr_menu_boughtBalls, tr_menu_boughtBoots, tr_menu_boughtBalloon, tr_menu_boughtDoubleJump, tr_menu_inAccount, tr_menu_Santa, tr_menu_Select,
	tr_menu_SoundOn, tr_menu_Ready
	;
	/**
	 * Gameplay regions, all cut from tex_atlas by loadData, so they are null before it runs.
	 */
	public static TextureRegion 
	tr_Snowman_up, tr_Snowman_down, tr_Ground, tr_Platform, tr_PlatformBroken, tr_PlatformImmortal, tr_Trampoline, tr_Trap,
	tr_Coin, tr_GiftRed, tr_GiftYellow, tr_GiftGreen, tr_GiftPink, tr_SnowBalls, tr_DoubleJump,
	tr_Enemy_s1, tr_Enemy_s2, tr_Enemy_m1,
	tr_Ball, tr_Flake, tr_Garland,
	tr_Upgrade_Defence, tr_Upgrade_Boots, tr_Upgrade_S_Boots, tr_Upgrade_Balloon, tr_Upgrade_S_Balloon, tr_Upgrade_Magnet,
	tr_worn_Boots, tr_worn_Defence;

	/**
	 * Every animation is built from tex_atlas, and each is null until loadData has run.
	 */
	public static Animation ani_Platform, ani_PlatformBroken, ani_Snowman_up, ani_Snowman_down, 
	ani_Enemy_s1, ani_Enemy_s2, ani_Enemy_m1, ani_trampoline, ani_Fire, ani_SuperBalloon;

	/**
	 * Sounds come from system.getAudio().newSound in loadData, and are meant to be played through
	 * playSound so the sound setting is respected.
	 */
	public static Sound sound_jump, sound_highJump, sound_springJump, sound_hit, sound_giftPickUp, sound_upgradePickUp, sound_click, sound_shoot, sound_ballHit, sound_gameover;

	public static void loadShader(I_System system) {		
		// Logging the thread name shows which thread runs the load; the direct GLES20 call below
		// needs a current GL context on that thread.
		Logcat.w(LOG_TAG, "loadShader() " + Thread.currentThread().getName());
		// _________________________________ FONTS _________________________________
		bmp_font = Texture.loadBitmap(system.getFileIO(), "font.png", Bitmap.Config.ARGB_4444);
		// The loading image is decoded here, ahead of loadData, so it is already available while
		// the heavier assets load.
		bmp_loading = Texture.loadBitmap(system.getFileIO(), "loading.png", Bitmap.Config.ARGB_4444);
		tex_font = new Texture(bmp_font, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		tex_loading = new Texture(bmp_loading, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		tr_loading = new TextureRegion(tex_loading, 0, 0, 256, 64);

		// _________________________________ SHADERS _________________________________
		shader_interface = new Shader_Custom(
				system.getFileIO(),
				"Interface_vs.glsl",
				"Interface_fs.glsl",
				"a_Vertex",
				"a_TexCoord"
				);

		// Runs only after shader_interface is built, as a hint to the GL driver that shader
		// compilation is done; loadData compiles no shaders, so nothing later in this class
		// depends on the compiler staying loaded.
		GLES20.glReleaseShaderCompiler();
		Logcat.i(LOG_TAG, "loadShader() END " + Thread.currentThread().getName());
	}

	public static void loadData(I_System system) {
		Logcat.w(LOG_TAG, "loadData() " + Thread.currentThread().getName());
		// Heap is logged here and again at the end, so the memory cost of this load can be read
		// from the two log lines.
		system.logHeap();

		// _________________________________ DATA_________________________________
		bmp_interface= Texture.loadBitmap(system.getFileIO(), "interface.png", Bitmap.Config.ARGB_4444);
		tex_interface= new Texture(bmp_interface, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);

		bmp_atlas= Texture.loadBitmap(system.getFileIO(), "atlas.png", Bitmap.Config.ARGB_4444);
		tex_atlas= new Texture(bmp_atlas, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);

		bmp_background= Texture.loadBitmap(system.getFileIO(), "background.png", Bitmap.Config.ARGB_4444);
		// This is the only texture that passes GL_REPEAT, in the second wrap slot; every other
		// texture here passes GL_CLAMP_TO_EDGE for both.
		tex_background = new Texture(bmp_background, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, false);

		// RGB_565 has no alpha channel, while the other images use ARGB_4444, which keeps 4 bits
		// of alpha per pixel.
		bmp_background_menu= Texture.loadBitmap(system.getFileIO(), "background_menu.png", Bitmap.Config.RGB_565);
		tex_background_menu = new Texture(bmp_background_menu, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);

		bmp_help= Texture.loadBitmap(system.getFileIO(), "help.png", Bitmap.Config.ARGB_4444);
		tex_help= new Texture(bmp_help, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);

		// _______________________________________ AUDIO_______________________________________
		sound_jump = system.getAudio().newSound("jump.wav");
		sound_highJump = system.getAudio().newSound("highJump.wav");
		sound_springJump = system.getAudio().newSound("springJump.wav");
		sound_hit = system.getAudio().newSound("hit.wav");
		sound_giftPickUp = system.getAudio().newSound("gift.wav");		
		sound_upgradePickUp = system.getAudio().newSound("upgrade.wav");
		sound_click = system.getAudio().newSound("click.wav");
		sound_shoot = system.getAudio().newSound("shoot.wav");
		sound_ballHit = system.getAudio().newSound("ballHit.wav");
		sound_gameover = system.getAudio().newSound("gameover.wav");

		// _________________________________ TEXTURE REGIONS _________________________________
		tr_background= new TextureRegion(tex_background,0,0,512,1024);
		tr_background_menu= new TextureRegion(tex_background_menu,0,0,1024,2048);
		tr_help= new TextureRegion(tex_help,0,0,1024,1024);
		tr_menu_Play = new TextureRegion(tex_interface, 12, 746, 103, 126);
		tr_menu_NewGame = new TextureRegion(tex_interface, 560, 584, 245, 75);
		tr_menu_HighScore = new TextureRegion(tex_interface, 438, 275, 85, 97);
		tr_menu_Help = new TextureRegion(tex_interface, 246, 900, 193, 75);
		tr_menu_GameOver = new TextureRegion(tex_interface, 12, 9, 425, 376);
		tr_menu_Resume = new TextureRegion(tex_interface, 8, 458, 261, 61);
		tr_menu_Ready = new TextureRegion(tex_interface, 235, 666, 152, 191);

		tr_menu_Quit = new TextureRegion(tex_interface, 424, 397, 116, 118);
		tr_menu_Pause = new TextureRegion(tex_interface, 126, 768, 82, 94);
		tr_menu_Back = new TextureRegion(tex_interface, 295, 391, 82, 94);
		tr_menu_Store = new TextureRegion(tex_interface, 427, 531, 108, 131);
		tr_menu_Menu = new TextureRegion(tex_interface, 12, 668, 186, 72);
		tr_menu_Restart = new TextureRegion(tex_interface, 8, 562, 252, 84);

		tr_menu_SoundOn = new TextureRegion(tex_interface, 314, 507, 108, 136);

		// Each bought region shares its first three arguments with the matching buy region below
		// and differs only in the last, which is 194 here against 230 there.
		tr_menu_boughtDoubleJump = new TextureRegion(tex_interface, 542, 97, 237, 194);
		tr_menu_boughtBalls = new TextureRegion(tex_interface, 542, 341, 237, 194);
		tr_menu_boughtBoots = new TextureRegion(tex_interface, 785, 97, 237, 194);
		tr_menu_boughtBalloon = new TextureRegion(tex_interface, 785, 341, 237, 194);

		tr_menu_inAccount = new TextureRegion(tex_interface, 535, 21, 353, 64);
		tr_menu_Santa = new TextureRegion(tex_interface,455, 670, 568,353);
		
		tr_menu_buyDoubleJump = new TextureRegion(tex_interface, 542, 97, 237, 230);
		tr_menu_buyBalls = new TextureRegion(tex_interface, 542, 341, 237, 230);
		tr_menu_buyBoots = new TextureRegion(tex_interface, 785, 97, 237, 230);
		tr_menu_buyBalloon = new TextureRegion(tex_interface, 785, 341, 237, 230);
		tr_menu_Select = new TextureRegion(tex_interface, 937, 20, 42, 58);
		////  ATLAS
		tr_Snowman_up = new TextureRegion(tex_atlas, 157, 0, 157, 150);
		tr_Snowman_down = new TextureRegion(tex_atlas, 0, 0, 157, 150);
		tr_Platform = new TextureRegion(tex_atlas, 388, 913, 248, 66);
		tr_PlatformBroken = new TextureRegion(tex_atlas, 686, 744, 249, 63);
		tr_PlatformImmortal = new TextureRegion(tex_atlas, 686, 1003, 249, 55); 
		tr_Trampoline = new TextureRegion(tex_atlas, 171, 1076, 145, 51);
		tr_GiftRed = new TextureRegion(tex_atlas, 193, 619, 85, 123);
		tr_GiftYellow = new TextureRegion(tex_atlas, 193, 769, 85,123);
		tr_GiftGreen = new TextureRegion(tex_atlas, 193, 910, 85, 123);
		
		tr_GiftPink = new TextureRegion(tex_atlas, 193, 769, 85,123);
		tr_Enemy_s1 = new TextureRegion(tex_atlas, 334, 22, 99, 96);
		tr_Enemy_s2 = new TextureRegion(tex_atlas, 441, 361, 127, 128);
		tr_Enemy_m1 = new TextureRegion(tex_atlas, 440, 0, 128, 90);
		tr_Ball = new TextureRegion(tex_atlas, 953, 13, 26, 26);
		tr_Trap = new TextureRegion(tex_atlas, 610, 0, 92, 109);
		
		tr_Upgrade_Defence = new TextureRegion(tex_atlas, 179, 1220, 113, 122);
		tr_Upgrade_Boots = new TextureRegion(tex_atlas, 5, 622, 147, 120);
		tr_Upgrade_S_Boots = new TextureRegion(tex_atlas, 5, 923, 147, 120);
		tr_Upgrade_Balloon = new TextureRegion(tex_atlas, 377, 604, 42, 140);
		tr_Upgrade_S_Balloon = new TextureRegion(tex_atlas, 712, 0, 128, 180);
		tr_Upgrade_Magnet = new TextureRegion(tex_atlas, 4, 1223, 148, 117);
		tr_SnowBalls = new TextureRegion(tex_atlas, 120, 999, 79, 110);
		tr_DoubleJump = new TextureRegion(tex_atlas, 190, 1001, 79, 110);
		tr_Ground = new TextureRegion(tex_atlas, 0, 1472, 1024, 576);
		tr_Flake = new TextureRegion(tex_atlas, 953, 53, 26, 26);
		tr_Garland = new TextureRegion(tex_atlas, 26, 1375, 996, 91);
		tr_worn_Boots = new TextureRegion(tex_atlas, 0, 1058, 157, 46);
		tr_worn_Defence = new TextureRegion(tex_atlas, 593, 455, 114, 164);
		
		// _________________________________ ANIMATIONS _________________________________
		ani_Platform = Animation.createAnimation(tex_atlas, 5, 0.16f, 66);
		ani_PlatformBroken = Animation.createAnimation(tex_atlas, 4, 0.1f, 63);
		ani_Snowman_up = Animation.createAnimation(tex_atlas, 4, 0.1f, 150);

		ani_Snowman_down = Animation.createAnimation(tex_atlas, 4, 0.1f, 150);
		// The enemy, fire and super balloon animations pass an extra true, which the platform,
		// snowman and trampoline animations leave off.
		ani_Enemy_s1 = Animation.createAnimation(tex_atlas, 4, 0.1f, 96, true);
		ani_Enemy_s2 = Animation.createAnimation(tex_atlas, 4, 0.1f, 128, true);
		// At 0.04f this call takes the smallest float of all the animations; the others use 0.1f
		// to 0.2f.
		ani_Enemy_m1 = Animation.createAnimation(tex_atlas, 4, 0.04f, 90, true);
		ani_Fire = Animation.createAnimation(tex_atlas, 4, 0.1f, 109, true);
		ani_SuperBalloon = Animation.createAnimation(tex_atlas, 4, 0.2f, 180, true);
		// The trampoline is the only animation built with 2 as its first integer; the platform
		// uses 5 and the rest use 4.
		ani_trampoline = Animation.createAnimation(tex_atlas, 2, 0.15f, 51);
		
		system.logHeap();
		Logcat.i(LOG_TAG, "loadData() END " + Thread.currentThread().getName());
	}

	/**
	 * With sound disabled the Sound is never touched, so even a null argument passes quietly; with
	 * sound enabled it must be non-null, which means loadData must have run.
	 */
	public static void playSound(Sound sound) {
		if (Settings.soundEnabled)
			sound.play(1);
	}
}
