/*
 * Shows a help picture over a tinted background, with falling flakes and a back button, and goes
 * back to the main menu on a tap of that button or on the hardware back key. The constructor lays
 * out every element in an interface space 512 units wide. Load binds textures to units 0 to 4 and
 * uploads the element buffers. Update handles touches and moves the flakes, and present draws the
 * frame. The flakes live in the static World.listFlakes, so this screen moves and draws the same
 * flakes as other screens that use that list, and clear releases the buffers set up in load.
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

public class Screen_Help extends Screen
{
	static final String tag = "Screen_Help";
    final Vector2D vec_touchPoint = new Vector2D();
    /**
     * Height of the interface space in the same units as its 512 width; for example, a
     * WIDTH_TO_HEIGHT of 0.5 gives 1024. It matches the camera built in load, so layout and touch
     * mapping agree.
     */
    float screenHeight = 512.0f/Screen.WIDTH_TO_HEIGHT;
    Interface userInterface = new Interface(Assets.tex_font,4,Assets.shader_interface);
	Rectangle rect_back;
    private final int idBack;
    private final int idFlake;
    private final int idBackground;
    private final int idHelp;

    /**
     * Value passed with the back button when it is drawn: 1.0 while idle and 0.9 while a finger is
     * on it. Update also uses the 1.0 state to tell a new press from a held one.
     */
    float pBack;
    
	public Screen_Help(I_System system)
	{
		super(system);

		float scale = 1.0f;
		
		float backWidth = 83*scale;
		// Height follows the region's ratio so the button keeps its proportions; rect_back is also
		// the hit area tested in update, so drawing and touch share one rectangle.
		float backHeight = backWidth/Assets.tr_menu_Back.ratio;
		rect_back = new Rectangle(0,0,backWidth,backHeight);
		idBack = userInterface.createElement(rect_back, Assets.tr_menu_Back);
		
		// The quad spans -6 to 6 around its origin, so the per-flake position given in present
		// marks the flake's centre.
		idFlake = userInterface.createElement(-6.0f,-6.0f,12,12,Assets.tr_Flake);
		
		idBackground = userInterface.createElement(0,0,512,1024,Assets.tr_background);
		
        float width = 512;
        // Height comes from the picture's ratio. With screenHeight 1024 and a height of 800, the
        // picture starts at y = 512 - 400 = 112, which leaves equal margins above and below.
        float height = width/Assets.tr_help.ratio;

        // help picture centred vertically
        idHelp = userInterface.createElement(0,screenHeight/2 - height/2,width,height,Assets.tr_help);
		
		
        this.pBack = 1.0f;
	}

	@Override
	public void load() 
	{
        // Each texture unit bound here must match the first argument of the drawElement calls in
        // present: 1 for the back button, 2 for the help picture, 3 for flakes and 4 for the
        // background.
        GLES20.glViewport(0, 0, Screen.sr_width, Screen.sr_height);

        Texture.createTextureUnit(Assets.tex_font,0);
        Texture.createTextureUnit(Assets.tex_interface,1);
        Texture.createTextureUnit(Assets.tex_help,2);
        Texture.createTextureUnit(Assets.tex_atlas,3);
        Texture.createTextureUnit(Assets.tex_background,4);

        Assets.shader_interface.useProgram();
        // The camera has the same size as the layout space, and its ortho matrix and the element
        // buffers must be set before present draws anything.
        userInterface.interfaceCamera2d = new Camera2D(512.0f, 512.0f/Screen.WIDTH_TO_HEIGHT);
        userInterface.interfaceCamera2d.setOrthoMatrix();
        userInterface.setBufferData();

        GLES20.glClearColor(0.317647f,0.717647f,1f,1);
        GLES20.glEnable( GLES20.GL_BLEND );
        Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);
        
	}

	@Override
	public void update(float secPerFrame) 
	{		
        for(int i=0; i<Multitouch.touch.size(); i++)
        {
            // Converts the touch into interface coordinates with the drawing camera, so the
            // rectangle test compares like units.
            userInterface.interfaceCamera2d.touchToWorld(this.vec_touchPoint.set(Multitouch.touch.get(i).x, Multitouch.touch.get(i).y));
            if(OverlapTester2D.pointInRectangle(rect_back,this.vec_touchPoint))
            {
                // pressed or moved over the back button
                if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE)
                {
                    // The sound plays only on the change from idle, so a held or moving finger
                    // does not repeat the click every frame.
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
                	// Consumes the touch before switching, so the main menu does not receive the
                	// same release.
                	Multitouch.clear(i);
                	system.setScreen(new Screen_MainMenu(system));
                }
            }
            else
            {
            	this.pBack = 1.0f;
            }
            // Each touch is consumed after it is examined, so an event is handled in one update
            // only.
            Multitouch.clear(i);
        }

        // hardware back key
        if(system.getInput().getKeyEvent().type == Input.KeyEvent.KEY_UP && system.getInput().getKeyEvent().keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Clearing the key event first stops the new screen from reading the same release of
            // the back key.
            system.getInput().clearKeyEvent();
            system.setScreen(new Screen_MainMenu(system));
        }
        
        for(int f=0; f<World.listFlakes.size(); f++)
	    {
		    // Advances every flake in the shared list by this frame's time; present then draws
		    // them from that same list.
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
        
        // The background is drawn with multiply-alpha blending and a first value of 0.4, and the
        // alpha blend is restored before the picture and the button are drawn.
        Blend.setBlendFunc(Blend.Factor.BLEND_MULTIPLYALPHA);
		userInterface.drawElement(4, idBackground, 0.4f,1f,1f,1f, 0, 0, 0, 0, 0, 0);
		
		Blend.setBlendFunc(Blend.Factor.BLEND_ALPHA);
		userInterface.drawElement(2, idHelp, 1, 1,1,1, 0, 0, 0, 0, 0, 0);

        userInterface.drawElement(1, idBack, 1,pBack, rect_back, 0.0f, 0.0f);

        // Flakes use additive blending and are drawn last, so they appear over the picture and the
        // button.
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

        // Restoring alpha blending returns to the state load set, which the next frame starts
        // from.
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
