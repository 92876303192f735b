/*
 * Lists the ten stored high scores as text over a menu background, with falling flakes and a back
 * button that returns to the main menu. The constructor lays out the elements and builds the ten
 * score strings from Settings.highscores. Load binds textures to units 0 to 3 and uploads the
 * interface buffers. Update handles the back button, the hardware back key and flake motion, and
 * present draws the background, text, button and flakes in that order. Flakes come from the static
 * World.listFlakes, which other screens also use, and clear releases the buffers set up in load.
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

public class Screen_HighScore extends Screen
{
	static final String tag = "Screen_HighScore";
	final Vector2D vec_touchPoint = new Vector2D();
    /**
     * Top of the interface space; present places the score rows downward from this value.
     */
    float screenHeight = 512.0f/Screen.WIDTH_TO_HEIGHT;
    Interface userInterface = new Interface(Assets.tex_font,3,Assets.shader_interface);
	Rectangle rect_back;
    private final int idBack;
    private final int idFlake;
    private final int idBackground;
 
    /**
     * Value passed with the back button when it is drawn: 1.0 while idle and 0.9 while pressed.
     * Update also uses the 1.0 state so the click sounds once per press.
     */
    float pBack;

    String row1;
    String row2;
    String row3;
    String row4;
    String row5;
    String row6;
    String row7;
    String row8;
    String row9;
    String row10;
    
	public Screen_HighScore(I_System system)
	{
		super(system);

		float scale = 1.0f;
		
		float backWidth = 83*scale;
		float backHeight = backWidth/Assets.tr_menu_Back.ratio;
		// The same rectangle is drawn as the button and tested as its hit area in update.
		rect_back = new Rectangle(0,0,backWidth,backHeight);
		idBack = userInterface.createElement(rect_back, Assets.tr_menu_Back);
		// The quad is centred on its origin, so each flake's position in present marks its centre.
		idFlake = userInterface.createElement(-6.0f,-6.0f,12,12,Assets.tr_Flake);
		idBackground = userInterface.createElement(0,0,512,1024,Assets.tr_background_menu);
		
        this.pBack = 1.0f;
        
        // Rows are built once here, so scores changed while this screen is open are not shown
        // until it is recreated. Settings.highscores must hold at least ten entries.
        row1 = "1) " + Settings.highscores[0];
        row2 = "2) " + Settings.highscores[1];
        row3 = "3) " + Settings.highscores[2];
        row4 = "4) " + Settings.highscores[3];
        row5 = "5) " + Settings.highscores[4];
        row6 = "6) " + Settings.highscores[5];
        row7 = "7) " + Settings.highscores[6];
        row8 = "8) " + Settings.highscores[7];
        row9 = "9) " + Settings.highscores[8];
        // This prefix is one character longer than the others, so the tenth score is shifted right
        // compared with rows 1 to 9.
        row10 = "10) " + Settings.highscores[9];
            
	}

	@Override
	public void load() 
	{
        GLES20.glViewport(0, 0, Screen.sr_width, Screen.sr_height);

        // Units must match the first argument used in present: 0 for drawText, 1 for the back
        // button, 2 for the background and 3 for flakes.
        Texture.createTextureUnit(Assets.tex_font,0);
        Texture.createTextureUnit(Assets.tex_interface,1);
        Texture.createTextureUnit(Assets.tex_background_menu,2);
        Texture.createTextureUnit(Assets.tex_atlas,3);

        Assets.shader_interface.useProgram();
        // The camera has the same size as the layout space, and the ortho matrix and buffers must
        // be ready before present runs.
        userInterface.interfaceCamera2d = new Camera2D(512.0f, 512.0f/Screen.WIDTH_TO_HEIGHT);
        userInterface.interfaceCamera2d.setOrthoMatrix();
        userInterface.setBufferData();

        GLES20.glClearColor(0.10f,0.10f,0.30f,1);
        GLES20.glEnable( GLES20.GL_BLEND );
        
        Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);
        
	}

	@Override
	public void update(float secPerFrame) 
	{		
        for(int i=0; i<Multitouch.touch.size(); i++)
        {
            // Maps the touch into interface coordinates with the drawing camera before the hit
            // test.
            userInterface.interfaceCamera2d.touchToWorld(this.vec_touchPoint.set(Multitouch.touch.get(i).x, Multitouch.touch.get(i).y));
            if(OverlapTester2D.pointInRectangle(rect_back,this.vec_touchPoint))
            {
                // pressed or moved over the back button
                if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE)
                {
                    // The click plays only when the button leaves its idle state, not on every
                    // move of a held finger.
                    if(this.pBack == 1.0f)
                    {
                        Assets.playSound(Assets.sound_click);
                    }
                    this.pBack = 0.9f;
                }

                // released over the back button
                if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP)
                {
                	this.pBack = 1.0f;
                	// Consumes the touch before switching, so the main menu does not see the same
                	// release.
                	Multitouch.clear(i);
                	system.setScreen(new Screen_MainMenu(system));
                }
            }
            else
            {
            	this.pBack = 1.0f;
            }
            // Every touch is consumed after it is examined, so no event is handled twice.
            Multitouch.clear(i);
        }
        
        // hardware back key
        if(system.getInput().getKeyEvent().type == Input.KeyEvent.KEY_UP && system.getInput().getKeyEvent().keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Clearing first stops the next screen from acting on the same back key release.
            system.getInput().clearKeyEvent();
            system.setScreen(new Screen_MainMenu(system));
        }

        for(int f=0; f<World.listFlakes.size(); f++)
	    {
		    // Advances every flake in the shared list by the frame time; present draws the same
		    // list.
		    World.listFlakes.get(f).update(secPerFrame,0);
	    }
	}

	@Override
	public void present(float secPerFrame) 
	{
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		Assets.shader_interface.useProgram();
        userInterface.setVertexAttribPointer();
        userInterface.enableVertexAttribArray();
        
		// No blend is set here, so this uses the alpha blending that load sets and that each frame
		// restores at its end.
		userInterface.drawElement(2, idBackground, 1,1,0, 0, 0, 0, 0);

        
        // Rows step down by 64 units, starting 32 below the top: row n sits at screenHeight - 16 *
        // (4n - 2). With screenHeight 1024, row 1 is at 992 and row 10 at 416.
        userInterface.drawText(0, row1, 32,screenHeight - 16 * 2,1,1, 512);
        userInterface.drawText(0, row2, 32,screenHeight - 16 * 6,1,1, 512);
        userInterface.drawText(0, row3, 32,screenHeight - 16 * 10,1,1, 512);
        userInterface.drawText(0, row4, 32,screenHeight - 16 * 14,1,1, 512);
        userInterface.drawText(0, row5, 32,screenHeight - 16 * 18,1,1, 512);
        userInterface.drawText(0, row6, 32,screenHeight - 16 * 22,1,1, 512);
        userInterface.drawText(0, row7, 32,screenHeight - 16 * 26,1,1, 512);
        userInterface.drawText(0, row8, 32,screenHeight - 16 * 30,1,1, 512);
        userInterface.drawText(0, row9, 32,screenHeight - 16 * 34,1,1, 512);
        userInterface.drawText(0, row10, 32,screenHeight - 16 * 38,1,1, 512);

        // The button is drawn after the text, so it covers any row it overlaps.
        userInterface.drawElement(1, idBack, 1,pBack, rect_back, 0.0f, 0.0f);

        // Flakes are drawn last, with additive blending, so they lie over the text and the button.
        Blend.setBlendFunc(Blend.Factor.BLEND_ADD);
        int len = World.listFlakes.size();
    	for(int f=0; f<len; f++)
	    {
    		userInterface.drawElement(3, idFlake, 1,World.listFlakes.get(f).scale, 
    				                              World.listFlakes.get(f).scale,
                                                  World.listFlakes.get(f).scale, 
                                                  World.listFlakes.get(f).position.X, 
                                                  World.listFlakes.get(f).position.Y, 
                                                  0, 0, 0, 
                                                  World.listFlakes.get(f).rotate);
	    }

        // Puts alpha blending back for the background of the next frame.
        Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);
    	
        userInterface.disableVertexAttribArray();
        GLES20.glFlush();
	}

	@Override
	public void pause() 
	{
	}
	
	@Override
	public void clear() 
	{
    	// Frees the buffers uploaded by setBufferData in load.
    	userInterface.deleteBufferData();
	}

}
