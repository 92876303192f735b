/*
 * Runs one play session of the snowman game as a screen with four states: ready countdown,
 * running, paused and game over. Both update and present switch on state. Each state has an update
 * method that reads touches and the BACK key and may change state, and a present method that draws
 * its overlay after Renderer draws the World. Button rectangles built in the constructor serve as
 * touch hit areas, tested through the interface camera, and as draw positions. The p fields carry
 * each button's pressed scale from update to present. World events come back through a listener
 * that plays sounds, and a finished run is added to Settings and saved.
 */
package su.prineno.games.snowman;

import android.opengl.GLES20;
import android.view.KeyEvent;

import su.prineno.games.framework.I_System;
import su.prineno.games.framework.Input;
import su.prineno.games.framework.Input.TouchEvent;
import su.prineno.games.framework.Opengl20.Blend;
import su.prineno.games.framework.Opengl20.Camera2D;
import su.prineno.games.framework.Opengl20.Interface;
import su.prineno.games.framework.Opengl20.Texture;
import su.prineno.games.framework.Screen;
import su.prineno.games.framework.impl.Multitouch;
import su.prineno.games.framework.math.OverlapTester2D;
import su.prineno.games.framework.math.Rectangle;
import su.prineno.games.framework.math.Vector2D;

public class Screen_Game extends Screen{

	static final String LOG_TAG = "Screen_Game";

	/**
	 * The four screen states; update and present dispatch on state, and any other value makes both
	 * skip their per-state step.
	 */
	static final int GAME_READY = 0;
	static final int GAME_RUNNING = 1;
	static final int GAME_PAUSED = 2;
	static final int GAME_OVER = 3;
	
	/**
	 * Element ids returned by interface_.createElement in the constructor; being static, they can
	 * be read anywhere in the package without holding this screen.
	 */
	static int idSnowman_up;
	static int idSnowman_down;
	static int idPlatform;
	static int idPlatformBroken;
	static int idPlatformImmortal;
	static int idFlake;
	static int idTrap;
	static int idGround;
	static int idGameOver;
	static int idEnemy_s1;
	static int idEnemy_s2;
	static int idEnemy_m1;
	static int idSoundOn;
	static int idBall;
	static int idSpring;
	static int idUpgrade_Defence;
	static int idUpgrade_Boots;
	static int idUpgrade_SuperBoots;
	static int idUpgrade_Balloon;
	static int idUpgrade_SuperBalloon;
	static int idUpgrade_Magnet;
	static int idGarland;
	static int idWornDefence;
	static int idWornBoots;
	static int idGiftRed;
	static int idGiftYellow;
	static int idGiftGreen;
	static int idGiftPink;
	static int idReady;
	static int idPause;
	static int idResume;
	static int idRestart;
	static int idMenu;
	static int idStore;
	static int idBackground_game;
	static int idBackground_menu;
	
	/**
	 * Equals the number of createElement calls the constructor makes (36) and is passed to the
	 * Interface with the font texture and shader.
	 */
	static final int SPRITES = 36;
	
	/**
	 * Weight of the newest accelerometer sample in the low-pass filter in updateRunning; 0.1 keeps
	 * 90% of the previous smoothed value each frame.
	 */
	final float kFilter = 0.1f;
	final Renderer renderer;
	
	/* collision rectangles */
	final Rectangle rect_restart;
	final Rectangle rect_menu;
	final Rectangle rect_store;
	final Rectangle rect_resume;
	final Rectangle rect_pause;
	final Rectangle rect_ready;
	final Rectangle rect_soundOn;
	/**
	 * Reused for every touch conversion and shot direction rather than allocated per touch.
	 */
	final Vector2D vecTouchPoint;
	final Vector2D vecDirectShot;
	
	Interface interface_;
	public int state;
	/**
	 * Only element 0 is read or written: the filtered, negated X tilt.
	 */
	float[] accelSoft = new float[4];
	/**
	 * Seconds left in the READY countdown; reset to 3 on restart.
	 */
	float timeToStart = 3.0f;
	float move;
	
	/**
	 * Last values turned into text; the strings are rebuilt only when the world's counts differ,
	 * and these same values become the run's result on game over.
	 */
	int lastDistance = 0;
	int lastGifts = 0;
	
	String distance = "0";
	String gifts = "0";
	String score = "0";
	/**
	 * Suffix appended to every gift count shown on screen.
	 */
	String strGift = " g";
	
	
	World world;
	World.WorldListener worldListener;
	
	/**
	 * Pressed scale of each button: 1 when idle, 0.9 while a touch is down or moving inside its
	 * rectangle. The click sound plays only on the change from 1, so a held finger clicks once;
	 * present hands the value to drawElement with the rectangle.
	 */
	float pPause;
	float pResume;
	float pReady;
	float pMenu;
	float pRestart;
	float pStore;
	float pSoundOn;
	
	public Screen_Game(I_System system) { 
		super(system);
		
		
		interface_ = new Interface(Assets.tex_font, SPRITES, Assets.shader_interface);
		
		// Layout uses a virtual space 512 units wide with y growing upward, so top-edge items sit
		// at screenHeight minus their height; if WIDTH_TO_HEIGHT were 0.5 the height would be
		// 1024.
		float screenHeight = 512.0f / Screen.WIDTH_TO_HEIGHT;
		
		// Widths are half the listed numbers and heights come from each region's ratio, so images
		// keep their aspect; for example pause is 164 * 0.5 = 82 wide.
		float menu_Menu_w_ = 372 * 0.5f;
		float menu_Menu_h_ = menu_Menu_w_ / Assets.tr_menu_Menu.ratio;
		float restart_w = 470 * 0.5f;
		float restart_h = restart_w / Assets.tr_menu_Restart.ratio;
		float store_w = 202 * 0.5f;
		float store_h = store_w / Assets.tr_menu_Store.ratio;
		
		float pause_w = 164 * 0.5f;
		float pause_h = pause_w / Assets.tr_menu_Pause.ratio;
		
		float resume_w = 524 * 0.5f;
		float resume_h = resume_w / Assets.tr_menu_Resume.ratio;
	
		float ready_w = 304 * 0.5f;
		float ready_h = ready_w / Assets.tr_menu_Ready.ratio;
		
		float soundOn_w = 160 * 0.5f;
		float soundOn_h = soundOn_w / Assets.tr_menu_SoundOn.ratio;
		
		float gameOver_w = 800*0.5f;
		float gameOver_h = gameOver_w / Assets.tr_menu_GameOver.ratio;
		// 800 * 0.5 = 400 wide, so x = 256 - 200 = 56 centers it on 256.
		float gameOver_x = 256-gameOver_w/2;
	
		// Stacks downward from the top: the game-over image's bottom edge sits its height plus 30
		// below the top, then restart, menu and store each go directly below the previous by
		// subtracting their own height.
		float offset = screenHeight - (gameOver_h + 30);
		idGameOver = interface_.createElement(gameOver_x, offset, gameOver_w, gameOver_h, Assets.tr_menu_GameOver);
		offset -= restart_h;
		rect_restart = new Rectangle(256-restart_w/2, offset, restart_w, restart_h);
		offset -= menu_Menu_h_;
		rect_menu = new Rectangle(256-menu_Menu_w_/2, offset, menu_Menu_w_, menu_Menu_h_);
		offset -= store_h;
		rect_store = new Rectangle(256-store_w/2, offset, store_w, store_h);
		// Resume sits one button height above the vertical middle, while ready is centered on it.
		rect_resume = new Rectangle(256-resume_w/2, screenHeight / 2 + resume_h, resume_w, resume_h);
		// Pause and the sound toggle share the top-right corner (pause x = 512 - 82 = 430); pause
		// is drawn only while running and the toggle only while paused.
		rect_pause = new Rectangle(512 - pause_w, screenHeight - pause_h, pause_w, pause_h);
		rect_ready = new Rectangle(256-ready_w/2, screenHeight / 2 - ready_h/ 2, ready_w, ready_h);
		rect_soundOn = new Rectangle(512-soundOn_w, screenHeight - soundOn_h, soundOn_w, soundOn_h);
		
		// Buttons are built from the same rectangles the touch tests use, so the drawn image and
		// the hit area match.
		idReady = interface_.createElement(rect_ready, Assets.tr_menu_Ready); 
		idPause = interface_.createElement(rect_pause, Assets.tr_menu_Pause);
		idResume = interface_.createElement(rect_resume, Assets.tr_menu_Resume);
		
		idMenu = interface_.createElement(rect_menu, Assets.tr_menu_Menu);
		idRestart = interface_.createElement(rect_restart, Assets.tr_menu_Restart);
		idStore = interface_.createElement(rect_store, Assets.tr_menu_Store);
		
		idSoundOn = interface_.createElement(rect_soundOn, Assets.tr_menu_SoundOn);
		
		// World sprites get local boxes around an origin: the snowman spans -50..50 by -9.5..86,
		// centered with the origin 9.5 above its bottom. Both frames share the box so switching
		// between them doesn't shift the sprite.
		idSnowman_down = interface_.createElement(-50f, -9.5f, 100f, 95.5f, Assets.tr_Snowman_down);
		idSnowman_up = interface_.createElement(-50f, -9.5f, 100f, 95.5f, Assets.tr_Snowman_up);
		idFlake = interface_.createElement(-6f, -6f, 12, 12, Assets.tr_Flake);
		idPlatform = interface_.createElement(-45f, -9.25f, 90f, 18.5f, Assets.tr_Platform);
		idPlatformBroken = interface_.createElement(-45f, -9.25f, 90f, 18.5f, Assets.tr_PlatformBroken);
		idPlatformImmortal = interface_.createElement(-45f, -9.25f, 90f, 18.5f, Assets.tr_PlatformImmortal);;
		
		float trampoline = 60;
		// Trampoline is 60 wide, centered on its origin and lowered 2 units.
		idSpring = interface_.createElement(-trampoline*0.5f, -trampoline/Assets.tr_Trampoline.ratio*0.5f-2, trampoline, trampoline/Assets.tr_Trampoline.ratio, Assets.tr_Trampoline);
		
		float idEnemy_s1_w = 75;
		float idEnemy_s1_h = idEnemy_s1_w/Assets.tr_Enemy_s1.ratio;
		// Centered on its origin, then lowered 17 units.
		idEnemy_s1 = interface_.createElement(-idEnemy_s1_w*0.5f, -idEnemy_s1_h*0.5f - 17, idEnemy_s1_w, idEnemy_s1_h, Assets.tr_Enemy_s1);
		
		float idEnemy_s2_w = 75;
		float idEnemy_s2_h = idEnemy_s2_w/Assets.tr_Enemy_s2.ratio;
		idEnemy_s2 = interface_.createElement(-idEnemy_s2_w*0.5f, -idEnemy_s2_h*0.5f, idEnemy_s2_w, idEnemy_s2_h, Assets.tr_Enemy_s2);
		
		float idEnemy_m1_w = 80;
		float idEnemy_m1_h = idEnemy_m1_w/Assets.tr_Enemy_m1.ratio;
		idEnemy_m1 = interface_.createElement(-idEnemy_m1_w*0.5f, -idEnemy_m1_h*0.5f, idEnemy_m1_w, idEnemy_m1_h, Assets.tr_Enemy_m1);
		
		idBall = interface_.createElement(-5, -5, 10, 10, Assets.tr_Ball);
		idTrap = interface_.createElement(-25f, -42.5f, 50f, 59f, Assets.tr_Trap);
		
		float gift = 40;
		// Gifts are 40 wide, centered, then lowered 14 units.
		idGiftRed= interface_.createElement(-gift*0.5f, -gift/Assets.tr_GiftRed.ratio*0.5f - 14, gift, gift/Assets.tr_GiftRed.ratio , Assets.tr_GiftRed);
		idGiftYellow= interface_.createElement(-gift*0.5f, -gift/Assets.tr_GiftRed.ratio*0.5f - 14, gift, gift/Assets.tr_GiftRed.ratio , Assets.tr_GiftYellow);
		idGiftGreen= interface_.createElement(-gift*0.5f, -gift/Assets.tr_GiftGreen.ratio*0.5f - 14, gift, gift/Assets.tr_GiftGreen.ratio , Assets.tr_GiftGreen);
		idGiftPink= interface_.createElement(-gift*0.5f, -gift/Assets.tr_GiftPink.ratio*0.5f - 14, gift, gift/Assets.tr_GiftPink.ratio , Assets.tr_GiftPink);
		
		// Full-screen images anchored at the bottom-left corner, 512 by 1024.
		idBackground_game = interface_.createElement(0, 0, 512, 1024, Assets.tr_background);
		idBackground_menu = interface_.createElement(0, 0, 512, 1024, Assets.tr_background_menu);
		idGround = interface_.createElement(0, 0, 512, 512/Assets.tr_Ground.ratio, Assets.tr_Ground);
		
		float defence = 42; 
		idUpgrade_Defence = interface_.createElement(-defence*0.5f, -defence/Assets.tr_Upgrade_Defence.ratio*0.5f + 3.0f, defence, defence/Assets.tr_Upgrade_Defence.ratio, Assets.tr_Upgrade_Defence);
		
		float boots = 40;
		idUpgrade_Boots = interface_.createElement(-boots*0.5f, -boots/Assets.tr_Upgrade_Boots.ratio*0.5f - 1.0f, boots, boots/Assets.tr_Upgrade_Boots.ratio, Assets.tr_Upgrade_Boots);
		idUpgrade_SuperBoots = interface_.createElement(-boots*0.5f, -boots/Assets.tr_Upgrade_S_Boots.ratio*0.5f - 1.0f, boots, boots/Assets.tr_Upgrade_S_Boots.ratio, Assets.tr_Upgrade_S_Boots);
		
		float balloon = 30;
		idUpgrade_Balloon = interface_.createElement(-balloon*0.5f, -balloon/Assets.tr_Upgrade_Boots.ratio*0.5f - 20f, balloon, balloon/Assets.tr_Upgrade_Balloon.ratio, Assets.tr_Upgrade_Balloon);
		float superB = 70;
		idUpgrade_SuperBalloon = interface_.createElement(-superB*0.5f, -superB/Assets.tr_Upgrade_S_Balloon.ratio*0.5f , superB, superB/Assets.tr_Upgrade_S_Balloon.ratio, Assets.tr_Upgrade_S_Balloon);
		
		float magnet = 40;
		idUpgrade_Magnet = interface_.createElement(-magnet*0.5f, -magnet/Assets.tr_Upgrade_Magnet.ratio*0.5f - 5.0f, magnet, magnet/Assets.tr_Upgrade_Magnet.ratio, Assets.tr_Upgrade_Magnet);
		float garland = 512;
		idGarland = interface_.createElement(-garland*0.5f, -garland/Assets.tr_Garland.ratio*0.5f, garland, garland/Assets.tr_Garland.ratio, Assets.tr_Garland);
		
		float wornBoots = 100;
		idWornBoots = interface_.createElement(-wornBoots*0.5f, -wornBoots/Assets.tr_worn_Boots.ratio*0.5f, wornBoots, wornBoots/Assets.tr_worn_Boots.ratio, Assets.tr_worn_Boots);
		
		float worndefence = 130;
		idWornDefence = interface_.createElement(-worndefence*0.5f, -worndefence/Assets.tr_worn_Defence.ratio*0.5f, worndefence, worndefence/Assets.tr_worn_Defence.ratio, Assets.tr_worn_Defence);
		
		renderer = new Renderer(interface_);
		
		state = GAME_READY;
		vecTouchPoint = new Vector2D();
		vecDirectShot = new Vector2D();
		
		// Maps each world event to one sound; World receives this listener when built and again on
		// restart.
		worldListener = new World.WorldListener() {
			
			@Override
			public void jump() {
				Assets.playSound(Assets.sound_jump);
			}

			@Override
			public void highJump() {
				Assets.playSound(Assets.sound_highJump);
			}

			@Override
			public void hit() {
				Assets.playSound(Assets.sound_hit);
			}

			@Override
			public void gift() {
				Assets.playSound(Assets.sound_giftPickUp);
			}

			@Override
			public void shoot() {
				Assets.playSound(Assets.sound_shoot);
			}

			@Override
			public void upgrade() {
				Assets.playSound(Assets.sound_upgradePickUp);
			}

			@Override
			public void ballHit() {
				Assets.playSound(Assets.sound_ballHit);
			}

			@Override
			public void gameover() {
				Assets.playSound(Assets.sound_gameover);
			}

			@Override
			public void springJump() {
				Assets.playSound(Assets.sound_springJump);
			}
			
		};
		world = new World(worldListener);
		
		// Every button starts unpressed.
		pPause = 1;
		pResume = 1;
		pReady = 1;
		pMenu = 1;
		pRestart = 1;
		pStore = 1;
		pSoundOn = 1;
	}

	@Override
	public void update(float secPerFrame) {
		switch(state){
		case GAME_READY:
			updateReady(secPerFrame);
			break;
		case GAME_RUNNING:
			updateRunning(secPerFrame);
			break;
		case GAME_PAUSED:
			updatePaused(secPerFrame);
			break;
		case GAME_OVER:
			updateGameOver(secPerFrame);
			break;
		}
	}

	@Override
	public void present(float secPerFrame) {
		// Order matters: clear, bind shader and vertex attributes, draw the world, then the state
		// overlay, then flakes last with additive blending so they lie over everything; alpha
		// blending, the default set in load, is restored afterwards.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		Assets.shader_interface.useProgram();
		interface_.setVertexAttribPointer();
		interface_.enableVertexAttribArray();
		
		renderer.present(world, this);
				
		switch(state){
		case GAME_READY:
			presentReady();
			break;
		case GAME_RUNNING:
			presentRunning(secPerFrame);
			break;
		case GAME_PAUSED:
			presentPaused();
			break;
		case GAME_OVER:
			presentGameOver();
			break;
		}
		
		Blend.setBlendFunc(Blend.Factor.BLEND_ADD);
		int len = World.listFlakes.size();
		for (int f = 0; f < len; f++) {
			// The leading number matches the texture unit load assigns (2 is the atlas); each
			// flake is scaled uniformly by its scale and turned by its rotate.
			interface_.drawElement(2, idFlake, 1, 
					World.listFlakes.get(f).scale, World.listFlakes.get(f).scale, World.listFlakes.get(f).scale,
					World.listFlakes.get(f).position.X, World.listFlakes.get(f).position.Y, 0, 0, 0, World.listFlakes.get(f).rotate);
		}
		Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);
		
		interface_.disableVertexAttribArray();
		GLES20.glFlush();
	}

	@Override
	public void pause() {
		// Only a running game pauses; ready, paused and game-over states stay as they are.
		if(state == GAME_RUNNING)
			state = GAME_PAUSED;
	}

	@Override
	public void load() {
		// Texture units: font 0, interface 1, atlas 2, background 3, menu background 4; the first
		// argument of drawElement and drawText calls uses these numbers.
		GLES20.glViewport(0, 0, sr_width, sr_height);
		Texture.createTextureUnit(Assets.tex_font, 0);
		Texture.createTextureUnit(Assets.tex_interface, 1);
		Texture.createTextureUnit(Assets.tex_atlas, 2);
		Texture.createTextureUnit(Assets.tex_background, 3);
		Texture.createTextureUnit(Assets.tex_background_menu, 4);
		
		Assets.shader_interface.useProgram();
		// The camera spans the same 512 by 512 / WIDTH_TO_HEIGHT space as the constructor's
		// layout, so touchToWorld yields points in the button rectangles' coordinates.
		interface_.interfaceCamera2d = new Camera2D(512.0f, 512.0f / Screen.WIDTH_TO_HEIGHT);
		interface_.interfaceCamera2d.setOrthoMatrix();
		interface_.setBufferData();
		
		GLES20.glClearColor(World.R, World.G, World.B, 1f);
		GLES20.glEnable(GLES20.GL_BLEND);
		Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);
	}

	@Override
	public void clear() {
		// Releases the buffers that setBufferData filled in load.
		interface_.deleteBufferData();
	}

	private void updateGameOver(float secPerFrame) {
		// Each touch is tested against all three buttons in turn, then cleared so the next frame
		// does not handle it again.
		for (int i = 0; i < Multitouch.touch.size(); i++) {
			
			interface_.interfaceCamera2d.touchToWorld(vecTouchPoint.set(Multitouch.touch.get(i).x, Multitouch.touch.get(i).y));
			if(OverlapTester2D.pointInRectangle(rect_menu, vecTouchPoint)){
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pMenu == 1) Assets.playSound(Assets.sound_click);
					pMenu = 0.9f;
				}
				// Release on Menu clears the touch, calls voteDialog and switches to the main
				// menu.
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pMenu = 1;
					Multitouch.clear(i);
					system.voteDialog();
					system.setScreen(new Screen_MainMenu(system));
				}
			}
			else{
				pMenu = 1f;
			}
			
			if(OverlapTester2D.pointInRectangle(rect_restart, vecTouchPoint)){
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pRestart == 1) Assets.playSound(Assets.sound_click);
					pRestart = 0.9f;
				}
				// Restart stays on this screen: a fresh World with the same listener, its clear
				// color, renderer score and ground offset reset, a 3-second countdown and READY
				// state. World.listFlakes is static, so the flakes carry over.
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pRestart = 1;
					world = new World(worldListener);
					GLES20.glClearColor(World.R, World.G, World.B, 1f);
					renderer.resetScore();
					renderer.groundOffset = 0.0f;
					timeToStart = 3f;
					state = GAME_READY;
				}
			}
			else{
				pRestart = 1f;
			}
			
			
			if(OverlapTester2D.pointInRectangle(rect_store, vecTouchPoint)){
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pStore == 1) Assets.playSound(Assets.sound_click);
					pStore = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pStore = 1;
					Multitouch.clear(i);
					system.setScreen(new Screen_Store(system, this));
				}
			}
			else{
				pStore = 1;
			}
			
			Multitouch.clear(i);
		}
		
		// A released BACK key is handled here; the event is cleared so one press acts
		// only once.
		if (system.getInput().getKeyEvent().type == Input.KeyEvent.KEY_UP && system.getInput().getKeyEvent().keyCode == KeyEvent.KEYCODE_BACK) {
			system.getInput().clearKeyEvent();
			system.setScreen(new Screen_MainMenu(system));
		}
		
		// Flakes keep animating with 0 as the second argument; only the running state passes the
		// snowman's velocitySpF.
		for (int f = 0; f < World.listFlakes.size(); f++) {
			World.listFlakes.get(f).update(secPerFrame, 0);
		}
	}
	
	private void updatePaused(float secPerFrame) {
		for (int i = 0; i < Multitouch.touch.size(); i++) {
			
			interface_.interfaceCamera2d.touchToWorld(vecTouchPoint.set(Multitouch.touch.get(i).x, Multitouch.touch.get(i).y));
			
			if(OverlapTester2D.pointInRectangle(rect_resume, vecTouchPoint)){
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pResume == 1) Assets.playSound(Assets.sound_click);
					pResume = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pResume = 1f;
					// Resuming on release; the touch itself is cleared at the end of the loop.
					state = GAME_RUNNING;
				}
			}
			else{
				pResume = 1f;
			}
			
			if(OverlapTester2D.pointInRectangle(rect_menu, vecTouchPoint)){
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pMenu == 1) Assets.playSound(Assets.sound_click);
					pMenu = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pMenu = 1;
					Multitouch.clear(i);
					system.voteDialog();
					system.setScreen(new Screen_MainMenu(system));
				}
			}	
			else{
				pMenu = 1f;
			}
		
			if(OverlapTester2D.pointInRectangle(rect_soundOn, vecTouchPoint)){
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					// The click is played here directly and only while sound is disabled.
					if(pSoundOn == 1 && !Settings.soundEnabled) 
						Assets.sound_click.play(1);
					pSoundOn = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pSoundOn = 1f;
					// Flips the setting and saves it to shared preferences immediately.
					if(Settings.soundEnabled)
						Settings.soundEnabled = false;
					else 
						Settings.soundEnabled = true;
					Settings.save(system.getSharedPreferences());
				}
			}
			else{
				pSoundOn = 1f;
			}
			
			Multitouch.clear(i);
		}
		
		// BACK while paused resumes the game.
		if (system.getInput().getKeyEvent().type == Input.KeyEvent.KEY_UP && system.getInput().getKeyEvent().keyCode == KeyEvent.KEYCODE_BACK) {
			system.getInput().clearKeyEvent();
			state = GAME_RUNNING;
		}
		
		for (int f = 0; f < World.listFlakes.size(); f++) {
			World.listFlakes.get(f).update(secPerFrame, 0);
		}
	}

	private void updateRunning(float secPerFrame) {
		// Reapplied every running frame so the clear color follows World.R, G and B.
		GLES20.glClearColor(World.R, World.G, World.B, 1f);
		
		for (int i = 0; i < Multitouch.touch.size(); i++) {
			interface_.interfaceCamera2d.touchToWorld(vecTouchPoint.set(Multitouch.touch.get(i).x, Multitouch.touch.get(i).y));
			
			if(OverlapTester2D.pointInRectangle(rect_pause, vecTouchPoint)){
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN|| Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pPause == 1) Assets.playSound(Assets.sound_click);
					pPause = 0.9f;
				}
				// Returning here skips the world update for this frame, and touches after index i
				// stay in Multitouch for the paused handler.
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pPause = 1f;
					state = GAME_PAUSED;
					Multitouch.clear(i);
					return;
				}
			}
			else{
				pPause = 1f;
				
				// A touch-down anywhere outside the pause button triggers the ability chosen in
				// Settings.select: a shot or a double jump.
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN){
					switch (Settings.select) {
					case Settings.SELECT_SNOWBALLS:

						// Direction from (256, 0), the bottom center, to the touch; a touch at
						// (456, 200) gives (200, 200) before normalize. A negative Y is flipped so
						// the shot never aims downward.
						vecDirectShot.set(vecTouchPoint);
						vecDirectShot.subtraction(256.0f, 0.0f);

						vecDirectShot.normalize();
						if (vecDirectShot.Y < 0.0f) {
							vecDirectShot.Y *= -1.0f;
						}

						world.shot(vecDirectShot);
						break;

					case Settings.SELECT_DOUBLEJUMP:

						world.doubleJump();
						break;

					}
				}
			}
			Multitouch.clear(i);
		}
		
		/* smooth the accelerometer input with a low-pass filter */
		accelSoft[0] = -system.getInput().getAccelX() * kFilter + accelSoft[0] * (1.0f - kFilter);
		
		// Worked case: with accelX steady at -2, the first frame from rest gives 0.2 and velocity
		// 40, then it converges toward 2 and velocity 400.
		world.snowman.velocity.X = accelSoft[0] * 200.0f;

		// Runs after the touch actions and the velocity change so both take effect this frame.
		world.update(secPerFrame);
		
		// The distance is truncated to an int for display and scoring.
		if(lastDistance != world.distance){
			lastDistance = (int) world.distance;
			distance = Integer.toString(lastDistance);
		}
		
		if(lastGifts != world.gifts){
			lastGifts = world.gifts;
			gifts = Integer.toString(lastGifts);
		}
		
		// STATE_GAME_OVER is the world's game-over signal; score and totals are recorded once here
		// because the screen state changes to GAME_OVER and updateRunning is not called again.
		if (world.state == World.STATE_GAME_OVER) {
			
			system.displayInterstitial();
			
			state = GAME_OVER;
			if(Settings.highscores[0] < lastDistance){
				score = Integer.toString(lastDistance);
			}
			else{
				score = Integer.toString(lastDistance);
			}
			
			// Run totals accumulate across sessions: vote count, high-score table and total gifts,
			// then both settings and scores are saved.
			Settings.voteCount++;
			Settings.addScore(lastDistance);
			Settings.totalGifts += lastGifts;
			Settings.save(system.getSharedPreferences());
			Settings.saveScore(system.getSharedPreferences());
		}
		
		// BACK while running pauses.
		if (system.getInput().getKeyEvent().type == Input.KeyEvent.KEY_UP && system.getInput().getKeyEvent().keyCode == KeyEvent.KEYCODE_BACK) {
			system.getInput().clearKeyEvent();
			state = GAME_PAUSED;
		}
		
		for (int f = 0; f < World.listFlakes.size(); f++) {
			// Running passes the snowman's velocitySpF so flakes move with it.
			World.listFlakes.get(f).update(secPerFrame, world.snowman.velocitySpF);
		}
	}

	private void updateReady(float secPerFrame) {
		for (int i = 0; i < Multitouch.touch.size(); i++) {
			interface_.interfaceCamera2d.touchToWorld(vecTouchPoint.set(Multitouch.touch.get(i).x, Multitouch.touch.get(i).y));
			// Tapping Ready starts the run before the countdown ends.
			if(OverlapTester2D.pointInRectangle(rect_ready, vecTouchPoint)){
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pReady == 1) Assets.playSound(Assets.sound_click);
					pReady = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pReady = 1f;
					state = GAME_RUNNING;
				}
			}
			else{
				pReady = 1f;
			}
			Multitouch.clear(i);
		}
	
		// Counts down real time; at 60 frames per second, 3 seconds last 180 frames.
		timeToStart -= secPerFrame;
		
		if(timeToStart <= 0){
			state = GAME_RUNNING;
		}
		
		// BACK during the countdown returns to the main menu.
		if (system.getInput().getKeyEvent().type == Input.KeyEvent.KEY_UP && system.getInput().getKeyEvent().keyCode == KeyEvent.KEYCODE_BACK) {
			system.getInput().clearKeyEvent();
			system.setScreen(new Screen_MainMenu(system));
		}
		for (int f = 0; f < World.listFlakes.size(); f++) {
			World.listFlakes.get(f).update(secPerFrame, 0);
		}
	}

	private void presentGameOver() {
		// Menu background and garland are drawn over the world; the garland is placed by its
		// height at 512 width below World.SCREEN_HEIGHT.
		interface_.drawElement(4, idBackground_menu, 0.95f, 1, 0, 0, 0, 0, 0);
		interface_.drawElement(2, idGarland, 1, 1, 1, 1, 256.0f, World.SCREEN_HEIGHT - 512.0f/Assets.tr_Garland.ratio, 0, 0, 0, 0);
		
		interface_.drawElement(1, idGameOver, 1, 1, 0, 0, 0, 0, 0);
		// Three centered lines, 70 apart starting 190 below the top: total gifts, score, this
		// run's gifts; each x subtracts half the measured width at scale 0.5.
		float offset = 190f;
		
		float posX = interface_.getStringLength(Settings.totalGifts + strGift, 0.5f);
		interface_.drawText(0, Settings.totalGifts + strGift, 256.0f - posX/2, World.SCREEN_HEIGHT - offset, 0.5f, 1, 512.0f);
		
		offset += 70f;
		
		posX = interface_.getStringLength(score, 0.5f);
		interface_.drawText(0, score, 256.0f - posX/2, World.SCREEN_HEIGHT - offset, 0.5f, 1, 512.0f);
		
		offset += 70f;
		
		posX = interface_.getStringLength(lastGifts + strGift, 0.5f);
		interface_.drawText(0, lastGifts + strGift, 256.0f - posX/2, World.SCREEN_HEIGHT - offset, 0.5f, 1, 512.0f);
		
		interface_.drawElement(1, idMenu, 1, pMenu,rect_menu, 0, 0);
		interface_.drawElement(1, idRestart, 1, pRestart,rect_restart, 0, 0);
		interface_.drawElement(1, idStore, 1, pStore,rect_store, 0, 0);
	}

	private void presentPaused() {
		interface_.drawElement(4, idBackground_menu, 0.95f, 1, 0, 0, 0, 0, 0);
		interface_.drawElement(2, idGarland, 1, 1, 1, 1, 256.0f, World.SCREEN_HEIGHT - 512.0f/Assets.tr_Garland.ratio, 0, 0, 0, 0);
		// Paused overlay reuses the game-over background and garland with its own three buttons.
		interface_.drawElement(1, idResume, 1, pResume,rect_resume, 0, 0);
		interface_.drawElement(1, idMenu, 1, pMenu,rect_menu, 0, 0);
		interface_.drawElement(1, idSoundOn, 1, pSoundOn,rect_soundOn, 0, 0);
	}

	private void presentRunning(float secPerFrame) {
		interface_.drawElement(1, idPause, 1, pPause,rect_pause, 0, 0);
		
		// Distance and gift count sit left-aligned at x 16, 16 and 48 units below the top.
		interface_.drawText(0, distance, 16.0f, World.SCREEN_HEIGHT - 16.0f, 0.5f, 1, 512.0f);
		interface_.drawText(0, gifts + strGift, 16.0f, World.SCREEN_HEIGHT - 48.0f, 0.5f, 1, 512.0f);
		
		
	}

	private void presentReady() {
		interface_.drawElement(1, idReady, 1, pReady,rect_ready, 0, 0);
		// The (int) cast truncates, so 2.9 shows "2" and the last second shows "0".
		interface_.drawText(0, Integer.toString((int) timeToStart), rect_ready.centerPos.X, rect_ready.centerPos.Y - 64.0f, 0.75f, 1, 512.0f);
	}
}
