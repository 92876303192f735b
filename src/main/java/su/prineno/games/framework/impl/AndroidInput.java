/*
 * Gathers device input for the game: accelerometer readings and key events come from handlers
 * built on the given context and view and are passed straight through, with a key event read and
 * then cleared by separate calls.
 */
package su.prineno.games.framework.impl;

import android.content.Context;
import android.view.View;

import su.prineno.games.framework.Input;

/**
 * Input from the device: the accelerometer, and the keys and touches of the given view.
 */
public class AndroidInput implements Input {
	AccelerometerHandler accelHandler;
	KeyboardHandler keyHandler;
	Multitouch touchHandler;

	public AndroidInput(Context context, View view) {
		accelHandler = new AccelerometerHandler(context);
		keyHandler = new KeyboardHandler(view);
		// Hooking the view makes its touches fill Multitouch's shared touch list.
		touchHandler = new Multitouch(view);
	}

	@Override
	public float getAccelX() {
		return accelHandler.getAccelX();
	}

	@Override
	public float getAccelY() {
		return accelHandler.getAccelY();
	}

	@Override
	public float getAccelZ() {
		return accelHandler.getAccelZ();
	}

	@Override
	public KeyEvent getKeyEvent() {
		return keyHandler.getKeyEvent();
	}

	@Override
	public void clearKeyEvent() {
		keyHandler.clearKeyEvent();
	}
}
