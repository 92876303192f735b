/*
 * Records the latest key press or release from a view into one shared key event. Game code reads
 * it with getKeyEvent and resets it with clearKeyEvent, and every access to that event locks this
 * handler.
 */
package su.prineno.games.framework.impl;

import android.view.KeyEvent;
import android.view.View;

import su.prineno.games.framework.Input;

public class KeyboardHandler implements View.OnKeyListener {
	Input.KeyEvent keyEvent = new Input.KeyEvent();

	public KeyboardHandler(View view) {
		view.setOnKeyListener(this);
		// The view must be focusable in touch mode and hold focus to receive key events.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		// Repeated-key batches are ignored. Returning false in every case also leaves each key to
		// the view's default handling.
		if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
			return false;

        synchronized (this) {
			if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
				keyEvent.type = Input.KeyEvent.KEY_DOWN;
				keyEvent.keyCode = keyCode;
				keyEvent.keyChar = (char) event.getUnicodeChar();
			}
			if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
				keyEvent.type = Input.KeyEvent.KEY_UP;
				keyEvent.keyCode = keyCode;
				keyEvent.keyChar = (char) event.getUnicodeChar();
			}
        }

		return false;
	}

	public Input.KeyEvent getKeyEvent() {
        synchronized (this) {
			// Returns the one shared object rather than a copy, so the caller sees later updates
			// until clearKeyEvent resets it.
			return keyEvent;
		}
	}

	public void clearKeyEvent() {
		synchronized (this) {
			keyEvent.type = 0;
			keyEvent.keyCode = 0;
			keyEvent.keyChar = (char) 0;
		}
	}
}
