/*
 * Store screen where the player spends collected gifts on four upgrades and picks the active one
 * of two of them. The constructor lays out every button in a 512-wide coordinate space and
 * registers its images with an Interface. load binds textures and uploads that Interface's
 * buffers, and the framework then alternates update and present. update maps each pending touch to
 * layout coordinates, tests it against the button rectangles, changes the shared static Settings,
 * and leaves through Back, Play or the back key. present reads the same Settings and press factors
 * to pick which images to draw, and clear releases the buffers that load created.
 */
package su.prineno.games.snowman;

import static android.opengl.GLES20.*;
import static su.prineno.games.framework.Opengl20.Blend.setBlendFunc;

import android.view.KeyEvent;

import su.prineno.games.framework.I_System;
import su.prineno.games.framework.Input;
import su.prineno.games.framework.Input.TouchEvent;
import su.prineno.games.framework.Opengl20.Blend.Factor;
import su.prineno.games.framework.Opengl20.Camera2D;
import su.prineno.games.framework.Opengl20.Interface;
import su.prineno.games.framework.Opengl20.Texture;
import su.prineno.games.framework.Screen;
import su.prineno.games.framework.impl.Multitouch;
import su.prineno.games.framework.math.OverlapTester2D;
import su.prineno.games.framework.math.Rectangle;
import su.prineno.games.framework.math.Vector2D;

public class Screen_Store extends Screen {
	static final String tag = "Screen_Store";
	
	Interface interface_;
	
	/**
	 * Handles returned by interface_.createElement; present passes them back to drawElement to
	 * choose what to draw.
	 */
	private final int idBackground,idFlake;
	private final int idBack,idPlay,idSuperBoots,idSuperBalloon,idDoubleJump,idSnowBalls;
	private final int idboughtSuperBoots,idboughtSuperBalloon,idboughtDoubleJump,idboughtSnowBalls;
	private final int idInAccount,idSelect;
	/**
	 * Reused for every touch so update allocates no vector per event.
	 */
	final Vector2D vec_touchPoint;
	Rectangle rect_back,rect_play,rect_sboots,rect_sBalloon,rect_doubleJump,rect_snowBalls;
	/**
	 * Press factors are 1 at rest and 0.9 while a touch is down or moving on the button. present
	 * passes them to drawElement, and update uses the change from 1 to 0.9 to play the click only
	 * once per press.
	 */
	float pBack,pPlay,pBoots,pBalloon,pDoubleJump,pSnowBall;
	float inAccountSize,screenHeight;
	String strGift = " g";
	final Screen backScreen;
	
	private final static int PRICE_BOOTS = 500;
	private final static int PRICE_BALLOON = 1000;
	private final static int PRICE_DOUBLEJUMP = 250;
	private final static int PRICE_SNOWBALLS = 15;
	
	public Screen_Store(I_System system,Screen backScreen) {
		super(system);
		
		this.backScreen = backScreen;
		
		vec_touchPoint = new Vector2D();
		
		// Layout height is the 512-unit width divided by WIDTH_TO_HEIGHT. The camera made in load
		// has the same size, so these rectangles and the touch points in update share units.
		screenHeight = 512 / WIDTH_TO_HEIGHT;
		interface_ = new Interface(Assets.tex_font, 14, Assets.shader_interface);
		
		// created interface object
		inAccountSize = 400f;
		float scale = 1f;
		
		float sizeX = 83f * scale;
		// Back sits at the lower-left corner and Play at the lower-right (x = 512 - width). Each
		// height is the width divided by the texture's ratio so the images keep their proportions.
		rect_back = new Rectangle(0f,0f, sizeX,sizeX / Assets.tr_menu_Back.ratio);
		
		sizeX = 103f * scale;
		rect_play = new Rectangle(512f - sizeX,0f,sizeX,sizeX / Assets.tr_menu_Play.ratio);
			
		sizeX = 200f * scale;
		// pY is the distance from the top edge down to the bottom of the first button row: the
		// account panel height, one button height and a 30-unit gap. The buttons are 200 wide and
		// centred at x = 128 and 384, the middles of the left and right halves.
		float pY = inAccountSize / Assets.tr_menu_inAccount.ratio + sizeX / Assets.tr_menu_buyBoots.ratio + 30f;
		rect_sboots = new Rectangle(128f - sizeX / 2f,screenHeight - pY, sizeX,sizeX / Assets.tr_menu_buyBoots.ratio);

		sizeX = 200f * scale;
		rect_sBalloon = new Rectangle(384f - sizeX / 2f,screenHeight - pY, sizeX,sizeX / Assets.tr_menu_buyBalloon.ratio);
		
		sizeX = 200f * scale;
		// The second row sits one more button height plus 30 units lower, using the double jump
		// texture's height for both buttons in that row.
		pY += sizeX / Assets.tr_menu_buyDoubleJump.ratio + 30f;
		rect_doubleJump = new Rectangle(128f - sizeX / 2f,screenHeight - pY, sizeX,sizeX / Assets.tr_menu_buyDoubleJump.ratio);
		
		sizeX = 200f * scale;
		rect_snowBalls = new Rectangle(384f - sizeX / 2f,screenHeight - pY, sizeX,sizeX / Assets.tr_menu_buyBalls.ratio);
		
		// correction for equal indents between the image
		pY = sizeX / Assets.tr_menu_buyDoubleJump.ratio - sizeX / Assets.tr_menu_boughtBoots.ratio;
		idboughtSuperBoots = interface_.createElement(128f - rect_sboots.width / 2f, rect_sboots.lowerLeft.Y + pY, rect_sboots.width, rect_sboots.width / Assets.tr_menu_boughtBoots.ratio, Assets.tr_menu_boughtBoots);
		idboughtSuperBalloon = interface_.createElement(384f - rect_sBalloon.width / 2f, rect_sBalloon.lowerLeft.Y + pY, rect_sBalloon.width, rect_sBalloon.width / Assets.tr_menu_boughtBalloon.ratio, Assets.tr_menu_boughtBalloon);
		idboughtDoubleJump = interface_.createElement(128f - rect_doubleJump.width / 2f, rect_doubleJump.lowerLeft.Y + pY, rect_doubleJump.width, rect_doubleJump.width / Assets.tr_menu_boughtDoubleJump.ratio, Assets.tr_menu_boughtDoubleJump);
		idboughtSnowBalls = interface_.createElement(384f - rect_snowBalls.width / 2f, rect_snowBalls.lowerLeft.Y + pY, rect_snowBalls.width, rect_snowBalls.width / Assets.tr_menu_boughtBalls.ratio, Assets.tr_menu_boughtBalls);

		// selection character
		idSelect = interface_.createElement(42f, 58f,Assets.tr_menu_Select);
		
		idBackground = interface_.createElement(0f,0f, 512f,1024f, Assets.tr_background_menu);
		idBack = interface_.createElement(rect_back,Assets.tr_menu_Back);
		idPlay = interface_.createElement(rect_play, Assets.tr_menu_Play);
		idSuperBoots = interface_.createElement(rect_sboots,Assets.tr_menu_buyBoots);
		idSuperBalloon = interface_.createElement(rect_sBalloon,Assets.tr_menu_buyBalloon);
		idDoubleJump = interface_.createElement(rect_doubleJump,Assets.tr_menu_buyDoubleJump);
		idSnowBalls = interface_.createElement(rect_snowBalls,Assets.tr_menu_buyBalls);
		// The flake image is 12 units square and centred on the origin.
		idFlake = interface_.createElement(-6f,-6f,12f,12f, Assets.tr_Flake);
		// The account panel is inAccountSize wide, and its top edge sits at screenHeight.
		idInAccount = interface_.createElement(0, screenHeight - inAccountSize / Assets.tr_menu_inAccount.ratio, inAccountSize, inAccountSize / Assets.tr_menu_inAccount.ratio,Assets.tr_menu_inAccount);

		pBack = 1f;
		pPlay = 1f;
		pBoots = 1f;
		pBalloon = 1f;
		pDoubleJump = 1f;
		pSnowBall = 1f;
	}

	@Override
	public void load() {
		glViewport(0, 0, sr_width, sr_height);
		
		// Unit numbers match the first argument that present passes to drawText and drawElement: 0
		// for the gift count text, 1 for buttons and panels, 2 for flakes and 3 for the
		// background.
		Texture.createTextureUnit(Assets.tex_font, 0);
		Texture.createTextureUnit(Assets.tex_interface, 1);
		Texture.createTextureUnit(Assets.tex_atlas,2);
		Texture.createTextureUnit(Assets.tex_background_menu, 3);
		
		Assets.shader_interface.useProgram();
		
		// The camera covers the same 512 by screenHeight space as the layout. setBufferData must
		// run before present draws, and clear deletes what it created.
		interface_.interfaceCamera2d = new Camera2D(512,512 / WIDTH_TO_HEIGHT);
		interface_.interfaceCamera2d.setOrthoMatrix();
		interface_.setBufferData();
		
		glClearColor(0.1f, 0.1f, 0.3f, 1f);
        
        glEnable(GL_BLEND);
        // Alpha blending is the default for present, which switches to additive blending only
        // around the flakes.
        setBlendFunc(Factor.BLEND_ALPHA);
	}

	@Override
	public void update(float secPerFrame) {
		
		// Each pending touch is tested against all six buttons in turn, and every button whose
		// rectangle misses the point is reset to unpressed. With several touches, a later touch
		// that misses a button therefore resets a press set by an earlier one.
		for(int i =0; i < Multitouch.touch.size();i++){
			
			// Converts screen pixels to layout units so OverlapTester2D can compare them with the
			// rectangles built in the constructor.
			interface_.interfaceCamera2d.touchToWorld(vec_touchPoint.set(Multitouch.touch.get(i).x, Multitouch.touch.get(i).y));
			
			if(OverlapTester2D.pointInRectangle(rect_sboots, vec_touchPoint)){
		
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					// The sound plays only on the first frame of a press, while the factor is
					// still 1, and not at all once the boots are owned.
					if(pBoots == 1f && !Settings.buySuperBoots)
						Assets.playSound(Assets.sound_click);
					
					pBoots = 0.9f;
				}
				// Buying happens on release inside the button. With 600 gifts, releasing on the
				// boots leaves 100 and sets buySuperBoots; with 400 gifts, or with the boots
				// already owned, nothing changes.
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					// buy boots
					if(Settings.totalGifts>=PRICE_BOOTS && !Settings.buySuperBoots){
						Settings.totalGifts -= PRICE_BOOTS;
						Settings.buySuperBoots = true;
					}
					pBoots = 1f;
				}
			}else{
				pBoots = 1f;
			}
			
			if(OverlapTester2D.pointInRectangle(rect_sBalloon, vec_touchPoint)){
				
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pBalloon == 1f && !Settings.buySuperJet)
						Assets.playSound(Assets.sound_click);
					
					pBalloon = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					// superBalloon
					if(Settings.totalGifts>=PRICE_BALLOON && !Settings.buySuperJet){
						Settings.totalGifts -= PRICE_BALLOON;
						Settings.buySuperJet = true;
					}
					pBalloon = 1f;
				}
			}else{
				pBalloon = 1f;
			}
			
			if(OverlapTester2D.pointInRectangle(rect_doubleJump, vec_touchPoint)){
				
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					// Unlike boots and balloon, the click plays even when the item is owned, since
					// a tap still changes the selection.
					if(pDoubleJump == 1f)
						Assets.playSound(Assets.sound_click);
					pDoubleJump = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					// superDoubleJump
					if(Settings.totalGifts>=PRICE_DOUBLEJUMP && !Settings.buyDoubleJump){
						Settings.totalGifts -= PRICE_DOUBLEJUMP;
						Settings.buyDoubleJump = true;
					}
					// selection active character
					if(Settings.buyDoubleJump)
						Settings.select = Settings.SELECT_DOUBLEJUMP;
					else
						Settings.select = 0;
					pDoubleJump = 1f;
				}
			}else{
				pDoubleJump = 1f;
			}
			
			if(OverlapTester2D.pointInRectangle(rect_snowBalls, vec_touchPoint)){
				
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pSnowBall == 1f)
						Assets.playSound(Assets.sound_click);
					pSnowBall = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					// superSnowballs
					if(Settings.totalGifts>=PRICE_SNOWBALLS && !Settings.buySnowBalls){
						Settings.totalGifts -= PRICE_SNOWBALLS;
						Settings.buySnowBalls = true;
					}
					// selection active character
					if(Settings.buySnowBalls)
						Settings.select = Settings.SELECT_SNOWBALLS;
					else
						Settings.select = 0;
					pSnowBall = 1f;
				}
			}else{
				pSnowBall = 1f;
			}
			
			if(OverlapTester2D.pointInRectangle(rect_back, vec_touchPoint)){
				
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pBack == 1f)
						Assets.playSound(Assets.sound_click);
					pBack = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pBack = 1f;
					
					// Settings are written before leaving so purchases and the selection are kept.
					Settings.save(system.getSharedPreferences());

					Multitouch.clear(i);
					system.setScreen(backScreen);
				}
				
			}else{
				pBack = 1f;
			}
			
			if(OverlapTester2D.pointInRectangle(rect_play, vec_touchPoint)){
				
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_DOWN || Multitouch.touch.get(i).action == TouchEvent.TOUCH_MOVE){
					if(pPlay == 1f)
						Assets.playSound(Assets.sound_click);
					pPlay = 0.9f;
				}
				if(Multitouch.touch.get(i).action == TouchEvent.TOUCH_UP){
					pPlay = 1f;
					
					Settings.save(system.getSharedPreferences());

					Multitouch.clear(i);
					// Play builds a new Screen_Game each time, while Back returns to the screen
					// instance passed to the constructor.
					system.setScreen(new Screen_Game(system));
				}
				
			}else{
				pPlay = 1f;
			}
			
			// Every touch is consumed after the six tests so it is handled only once.
			Multitouch.clear(i);
		}
	
		// input keyboard: back key released
		if (system.getInput().getKeyEvent().type == Input.KeyEvent.KEY_UP && system.getInput().getKeyEvent().keyCode == KeyEvent.KEYCODE_BACK){
			system.getInput().clearKeyEvent();
			system.setScreen(backScreen);
		}
		
		// update world menu
		for(int f=0;f<World.listFlakes.size();f++){
			World.listFlakes.get(f).update(secPerFrame,0f);
		}
	}

	@Override
	public void present(float secPerFrame) {
		glClear(GL_COLOR_BUFFER_BIT);
        
		Assets.shader_interface.useProgram();
        interface_.setVertexAttribPointer();
        interface_.enableVertexAttribArray();
        
        // The background is drawn first, then the account panel and gift count, so the later items
        // draw over them.
        interface_.drawElement(3,idBackground, 1f, 1f, 0f, 0f, 0f, 0f, 0f);
        
        interface_.drawElement(1,idInAccount, 1f, 1f, 0f, 0f, 0f, 0f, 0f);
        // The text is the gift count followed by " g". It starts 150 units left of the panel's
        // right edge and is vertically centred on the panel.
        interface_.drawText(0, Integer.toString(Settings.totalGifts)+strGift,
        		inAccountSize - 150f,screenHeight - inAccountSize / Assets.tr_menu_inAccount.ratio / 2 , 0.4f, 1f, 512f);
        
        // Each upgrade shows its buy button, drawn with its press factor and rectangle, until it
        // is owned. After that it shows the bought image at the place computed in the constructor.
        if(!Settings.buySuperBoots)
        	interface_.drawElement(1,idSuperBoots, 1f, pBoots, rect_sboots, 0f, 0f);
        else
        	interface_.drawElement(1,idboughtSuperBoots, 1f, 1f, 0f, 0f, 0f, 0f, 0f);
        
        if(!Settings.buySuperJet)
        	interface_.drawElement(1,idSuperBalloon, 1f, pBalloon, rect_sBalloon, 0f, 0f);
        else
        	interface_.drawElement(1,idboughtSuperBalloon, 1f, 1f, 0f, 0f, 0f, 0f, 0f);
        
        if(!Settings.buyDoubleJump){
        	interface_.drawElement(1,idDoubleJump, 1f, pDoubleJump, rect_doubleJump, 0f, 0f);
        }else{
        	interface_.drawElement(1,idboughtDoubleJump, 1f, 1f, 0f, 0f, 0f, 0f, 0f);
        	// The selection marker is drawn only for an owned item that is selected, 100 units
        	// above the centre of that item's rectangle.
        	if(Settings.select == Settings.SELECT_DOUBLEJUMP)
        		interface_.drawElement(1,idSelect, 1f, 1f, rect_doubleJump.centerPos.X, rect_doubleJump.centerPos.Y + 100f, 0f, 0f, 0f);
        }
        if(!Settings.buySnowBalls){
        	interface_.drawElement(1,idSnowBalls, 1f, pSnowBall, rect_snowBalls, 0f, 0f);
        }else{
        	interface_.drawElement(1,idboughtSnowBalls, 1f, 1f, 0f, 0f, 0f, 0f, 0f);
        	if(Settings.select == Settings.SELECT_SNOWBALLS)
        		interface_.drawElement(1,idSelect, 1f, 1f, rect_snowBalls.centerPos.X, rect_snowBalls.centerPos.Y + 100f, 0f, 0f, 0f);
        }
        
        interface_.drawElement(1,idBack, 1f, pBack, rect_back, 0f, 0f);
        interface_.drawElement(1,idPlay, 1f, pPlay, rect_play, 0f, 0f);

        // drawElement flake
        setBlendFunc(Factor.BLEND_ADD);
    	int len = World.listFlakes.size();
    	for(int f = 0;f < len;f++){
    		interface_.drawElement(2,idFlake, 1f, World.listFlakes.get(f).scale, World.listFlakes.get(f).scale,World.listFlakes.get(f).scale, World.listFlakes.get(f).position.X, World.listFlakes.get(f).position.Y, 0f, 0f, 0f, World.listFlakes.get(f).rotate);
        }
    	setBlendFunc(Factor.BLEND_ALPHA);
    	
        interface_.disableVertexAttribArray();
        
        glFlush();
	}

	@Override
	public void pause() {}

	@Override
	public void clear() {
		// Frees the buffers that load created, so load must run again before present is used.
		interface_.deleteBufferData();
	}
}
