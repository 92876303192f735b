/*
 * Shows a loading picture for a frame, then loads game data, fills the shared flake list and moves
 * on to the main menu. The constructor loads the shader and lays out the picture. Present draws
 * the picture and sets a flag, and the next update sees that flag, loads everything and switches
 * screens.
 */
package su.prineno.games.snowman;

import android.opengl.GLES20;

import java.util.Random;

import su.prineno.games.framework.I_System;
import su.prineno.games.framework.Opengl20.Blend;
import su.prineno.games.framework.Opengl20.Camera2D;
import su.prineno.games.framework.Opengl20.Interface;
import su.prineno.games.framework.Opengl20.Texture;
import su.prineno.games.framework.Screen;
import su.prineno.games.snowman.object.Flakes;

public class Screen_Loading extends Screen
{
	static final String tag = "Screen_Loading";
    float screenHeight;
    Interface userInterface;
    final int idLoading;
    /**
     * Starts false, so an update that runs before the first present does nothing.
     */
    private boolean drawload = false;
    
    Random rand = new Random();
    
	public Screen_Loading(I_System system)
	{
		super(system);
		
		// The shader must be loaded before the Interface is built, because its constructor
		// receives Assets.shader_interface.
		Assets.loadShader(system);

		float screenWidth = 512.0f;
		screenHeight = screenWidth/Screen.WIDTH_TO_HEIGHT;
		screenHeight/= 2;
		userInterface= new Interface(Assets.tex_font,1,Assets.shader_interface);
		idLoading = userInterface.createElement(256,64,Assets.tr_loading);
            
	}

	@Override
	public void load()
	{
		GLES20.glViewport(0, 0, Screen.sr_width, Screen.sr_height);
		
		Texture.createTextureUnit(Assets.tex_font,0);
		// Unit 1 matches the first argument of drawElement in present.
		Texture.createTextureUnit(Assets.tex_loading,1);
		
	    Assets.shader_interface.useProgram();
	    userInterface.interfaceCamera2d = new Camera2D(512.0f, 512.0f/Screen.WIDTH_TO_HEIGHT);
	    userInterface.interfaceCamera2d.setOrthoMatrix();
	    userInterface.setBufferData();
	        
	    GLES20.glClearColor(0,0,0,1);
	    GLES20.glEnable( GLES20.GL_BLEND );
	    
	    Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);
		
	}

	@Override
	public void update(float secPerFrame) 
	{
		// load only after the loading picture has been drawn once
		if(this.drawload)
		{
			Assets.loadData(system);
			
			float Y = 0;
			
			// Places flakes 5 to 7 units apart from 0 up to World.SCREEN_HEIGHT, with x between 6
			// and 506, so the screen starts full. A height of 1000 gives about 166 flakes, and the
			// menu screens then update and draw them.
			while(Y< World.SCREEN_HEIGHT)
			{
				Flakes flake = new Flakes();
	   	       float X = rand.nextFloat()*500 + 6.0f;
	   			flake.recovery(X,Y);
	   			World.listFlakes.add(flake);
	   			Y+= 5 + rand.nextFloat()*2;
			}
			system.setScreen(new Screen_MainMenu(system));
			// Returns right after switching, so nothing more runs on this screen.
			return;
		}
	}

	@Override
	public void present(float secPerFrame) 
	{
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		Assets.shader_interface.useProgram();
	    userInterface.setVertexAttribPointer();
	    userInterface.enableVertexAttribArray();
		
	    userInterface.drawElement(1, idLoading, 1,1,128,32, 0, 0, 0);
	    
	    userInterface.disableVertexAttribArray();
	    GLES20.glFlush();
	    
	    this.drawload = true;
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
