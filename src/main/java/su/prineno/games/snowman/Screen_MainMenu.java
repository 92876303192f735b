/*
 * Runs the game's main menu: it lays out five buttons plus background, Santa and snowflake sprites
 * in a 512-unit-wide interface space, turns touches into button presses, and draws everything with
 * flakes taken from World. The constructor computes the button rectangles and registers each
 * sprite with the Interface, keeping the returned ids for drawing. load must run before update and
 * present, because it binds the textures, creates the camera that touchToWorld uses and uploads
 * the vertex buffers. Each frame, update sets the press scales that present then draws, and clear
 * releases the buffers that load uploaded.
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

public class Screen_MainMenu extends Screen {

	/**
	 * Owns the camera and vertex buffers for every element below; its camera is only assigned in
	 * load.
	 */
	Interface userInterface = new Interface(Assets.tex_font, 10, Assets.shader_interface);

	/**
	 * Reused for every touch: it is filled with the raw coordinates and then converted in place by
	 * touchToWorld before the hit tests.
	 */
	final Vector2D             touchPoint = new Vector2D();

	/**
	 * Press scales: 1.0 when released, 0.90 while a touch holds the button. present draws with
	 * them, and update's check against 1.0 plays the click only once per press.
	 */
	float                      pNewGame;
	float                      pHighScore;
	float                      pHelp;
	float                      pQuit;
	float                      pStore;

	final Rectangle            rectNewGame;
	final Rectangle            rectHighScore;
	final Rectangle            rectStore;
	final Rectangle            rectHelp;
	final Rectangle            rectQuit;

	final int                  idNewGame;
	final int                  idHighScore;
	final int                  idHelp;
	final int                  idQuit;
	final int                  idStore;
	final int                  idBackground;
	final int                  idFlake;
	final int                  idSanta;

	public Screen_MainMenu(I_System system) 
	{
		super(system);

		float wW = 512.0f;
		// The column starts 40 units below the top of the camera, whose height is 512 /
		// WIDTH_TO_HEIGHT; a ratio of 0.5 would give a height of 1024 and a start of 984.
		float bY = 512.0f / Screen.WIDTH_TO_HEIGHT - 40.0f;

		float width = 244.0f*1.0f;		
		// A button's height is its width divided by its region's ratio, and bY steps down by that
		// height to stack the buttons.
		bY -= width/Assets.tr_menu_NewGame.ratio;
		// Centered: 256 - 122 = 134.
		float bX = wW*0.5f - 0.5f*width;
		rectNewGame = new Rectangle( bX, bY, width, width/Assets.tr_menu_NewGame.ratio );

		width = 85.0f*1.0f;
		float width2 = 108.0f*1.0f;
		// High Score and Store share one row, stepped down by Store's height. Store spans
		// 148..256, left of the center, and High Score starts at 256.
		bY -= width2/Assets.tr_menu_Store.ratio;
		bX = wW*0.5f;
		rectHighScore = new Rectangle( bX, bY, width, width/Assets.tr_menu_HighScore.ratio );
		rectStore = new Rectangle( bX-width2, bY, width2, width2/Assets.tr_menu_Store.ratio );

		width = 193.0f*1.0f;
		// The extra 10 units leave a gap above Help.
		bY -= width/Assets.tr_menu_Help.ratio + 10.0f;
		bX = wW*0.5f - 0.5f*width;
		rectHelp = new Rectangle( bX, bY, width, width/Assets.tr_menu_Help.ratio );

		width = 116.0f*1.0f;
		bY -= width/Assets.tr_menu_Quit.ratio;
		// Quit is pinned near the lower right, at x = 512 - 116 - 20 = 376 and y = 20, apart from
		// the stacked column.
		bX = wW-width-20.0f;
		rectQuit = new Rectangle( bX, 20.0f, width, width/Assets.tr_menu_Quit.ratio );

		// The returned ids select elements in present's drawElement calls.
		idNewGame = userInterface.createElement( rectNewGame, Assets.tr_menu_NewGame );
		idHighScore = userInterface.createElement( rectHighScore, Assets.tr_menu_HighScore );
		idHelp = userInterface.createElement( rectHelp, Assets.tr_menu_Help );
		idQuit = userInterface.createElement( rectQuit, Assets.tr_menu_Quit );
		idStore = userInterface.createElement( rectStore, Assets.tr_menu_Store );
		idBackground = userInterface.createElement( 0.0f, 0.0f, wW, wW*2.0f, Assets.tr_background_menu );
		// The flake quad spans -6..6, so it is centered on its origin.
		idFlake = userInterface.createElement( -6.0f, -6.0f, 12.0f, 12.0f, Assets.tr_Flake );
		idSanta = userInterface.createElement( 10.0f, 50.0f, 502.0f, 502.0f/Assets.tr_menu_Santa.ratio, Assets.tr_menu_Santa );

		pNewGame = 1.0f;
		pHighScore = 1.0f;
		pHelp = 1.0f;
		pQuit = 1.0f;
		pStore = 1.0f;
	};

	@Override
	public void update( float secPerFrame ) 
	{
		for( int i = 0; i < Multitouch.touch.size(); i++) 
		{
			userInterface.interfaceCamera2d.touchToWorld(
					touchPoint.set( 
							Multitouch.touch.get(i).x, 
							Multitouch.touch.get(i).y ));

			// Each button runs the same pattern: press on down or move inside it, act on up inside
			// it, and release when this touch is outside it.
			if (OverlapTester2D.pointInRectangle (rectNewGame, touchPoint)) 
			{
				// A press or move inside the rectangle holds the button at 0.90 scale. The sound
				// plays only on the first frame of the hold, while the scale is still 1.0.
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE)
				{
					if (pNewGame == 1.0f) Assets.playSound( Assets.sound_click );
					pNewGame = 0.90f;
				}
				// The touch is cleared before the screen switch so the new screen does not receive
				// the same release.
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP) 
				{
					pNewGame = 1.0f;
					Multitouch.clear(i);
					system.setScreen(new Screen_Game(system));
				}
			}
			else 
			{
				pNewGame = 1.0f;				
			}

			if (OverlapTester2D.pointInRectangle (rectHighScore, touchPoint)) 
			{
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE)
				{
					if (pHighScore == 1.0f) Assets.playSound( Assets.sound_click );
					pHighScore = 0.90f;
				}
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP) 
				{
					pHighScore = 1.0f;
					Multitouch.clear(i);
					system.setScreen(new Screen_HighScore(system));
				}
			}
			else 
			{
				pHighScore = 1.0f;				
			}

			if (OverlapTester2D.pointInRectangle (rectStore, touchPoint)) 
			{
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE)
				{
					if (pStore == 1.0f) Assets.playSound( Assets.sound_click );
					pStore = 0.90f;
				}
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP) 
				{
					pStore = 1.0f;
					Multitouch.clear(i);
					// Unlike the other screens, Store also receives this menu instance.
					system.setScreen(new Screen_Store(system,this));
				}
			}
			else 
			{
				pStore = 1.0f;				
			}

			if (OverlapTester2D.pointInRectangle (rectHelp, touchPoint)) 
			{
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE)
				{
					if (pHelp == 1.0f) Assets.playSound( Assets.sound_click );
					pHelp = 0.90f;
				}
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP) 
				{
					pHelp = 1.0f;
					Multitouch.clear(i);
					system.setScreen(new Screen_Help(system));
				}
			}
			else 
			{
				pHelp = 1.0f;				
			}

			if (OverlapTester2D.pointInRectangle (rectQuit, touchPoint)) 
			{
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE)
				{
					if (pQuit == 1.0f) Assets.playSound( Assets.sound_click );
					pQuit = 0.90f;
				}
				if (Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP) 
				{
					pQuit = 1.0f;
					Multitouch.clear(i);
					system.exit();
				}
			}
			else 
			{
				pQuit = 1.0f;				
			}
			
			// Every touch is consumed after the tests, so each event is handled in one frame only.
			Multitouch.clear(i);
		}

		if (system.getInput().getKeyEvent().type == Input.KeyEvent.KEY_UP
				&& system.getInput().getKeyEvent().keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The key event is cleared before exiting so the same back release is not handled
			// again.
			system.getInput().clearKeyEvent();
            system.exit();
		}

		for (int f = 0; f < World.listFlakes.size(); f++)
			World.listFlakes.get(f).update(secPerFrame,0.0f);

	};

	@Override
	public void present(float secPerFrame) 
	{
		// Draw order sets the layering: background, Santa, buttons, then flakes. The first
		// drawElement argument matches the texture unit that load bound: 1 for interface, 2 for
		// the menu background and 3 for the atlas.
		GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT );
		Assets.shader_interface.useProgram();
		userInterface.setVertexAttribPointer();
		userInterface.enableVertexAttribArray();
		userInterface.drawElement( 2, idBackground, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f );
		userInterface.drawElement( 1, idSanta, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f );
		// The button form scales the element by its press value inside its rectangle.
		userInterface.drawElement( 1, idNewGame, 1.0f, pNewGame, rectNewGame, 0.0f, 0.0f );
		userInterface.drawElement( 1, idHighScore, 1.0f, pHighScore, rectHighScore, 0.0f, 0.0f );
		userInterface.drawElement( 1, idStore, 1.0f, pStore, rectStore, 0.0f, 0.0f );
		userInterface.drawElement( 1, idHelp, 1.0f, pHelp, rectHelp, 0.0f, 0.0f );
		userInterface.drawElement( 1, idQuit, 1.0f, pQuit, rectQuit, 0.0f, 0.0f );
		// Flakes use additive blending. Alpha blending, which load set for the other draws, is
		// restored afterwards.
		Blend.setBlendFunc( Blend.Factor.BLEND_ADD );
		int len = World.listFlakes.size();
		for (int f = 0; f < len; f++)
			userInterface.drawElement( 3, idFlake, 1.0f, World.listFlakes.get(f).scale, World.listFlakes.get(f).scale, World.listFlakes.get(f).scale, World.listFlakes.get(f).position.X, World.listFlakes.get(f).position.Y, 0.0f, 0.0f, 0.0f, World.listFlakes.get(f).rotate );
		Blend.setBlendFunc( Blend.Factor.BLEND_ALPHA );
		userInterface.disableVertexAttribArray();
		GLES20.glFlush();
	};

	@Override
	public void pause() {};

	@Override
	public void load() 
	{
		GLES20.glViewport(0, 0, Screen.sr_width, Screen.sr_height);
		Texture.createTextureUnit( Assets.tex_font, 0 );
		Texture.createTextureUnit( Assets.tex_interface, 1 );	
		Texture.createTextureUnit( Assets.tex_background_menu, 2 );
		Texture.createTextureUnit( Assets.tex_atlas, 3 );
		Assets.shader_interface.useProgram();
		// The camera is 512 wide and 512 / WIDTH_TO_HEIGHT high, the same space the constructor
		// used for layout and the one touches are converted into.
		userInterface.interfaceCamera2d = new Camera2D( 512.0f, 512.0f/Screen.WIDTH_TO_HEIGHT );
		userInterface.interfaceCamera2d.setOrthoMatrix();
		userInterface.setBufferData();	
		GLES20.glClearColor(0.1f, 0.1f, 0.3f, 1.0f);
		// Blending must be on for the alpha and additive modes that present switches between.
		GLES20.glEnable( GLES20.GL_BLEND );
		Blend.setBlendFunc( Blend.Factor.BLEND_ALPHA );
	};

	@Override
	public void clear() 
	{
		// Frees the buffers that setBufferData uploaded in load.
		userInterface.deleteBufferData();
	};
};
