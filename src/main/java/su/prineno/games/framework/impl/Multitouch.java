package su.prineno.games.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import su.prineno.games.framework.Input;

public class Multitouch implements View.OnTouchListener {

	/**
	 * Static, so all instances share one list; entries live until clear removes a released one.
	 */
	public static List<Input.TouchEvent> touch = new ArrayList<>();

	public Multitouch(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

        // The list is static and clear runs on the game thread, so both lock the class.
        synchronized (Multitouch.class) {
			int actionCode = event.getActionMasked();
			int index = event.getActionIndex();
			int pointerCount = event.getPointerCount();
			switch (actionCode) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Entries are appended in press order, which may not match pointer indices after
				// earlier pointers lift.
				touch.add(new Input.TouchEvent(Input.TouchEvent.TOUCH_DOWN, event.getPointerId(index), event.getX(index), event.getY(index)));
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < pointerCount; i++) {
					// Finds the entry of pointer index i by its id, since list order and pointer
					// order part once an earlier finger is cleared; a released entry whose id a new
					// finger took is left for clear.
					for (int t = 0; t < touch.size(); t++) {
						if (touch.get(t).id == event.getPointerId(i) && touch.get(t).action != Input.TouchEvent.TOUCH_UP) {
							touch.get(t).action = Input.TouchEvent.TOUCH_MOVE;
							touch.get(t).x = event.getX(i);
							touch.get(t).y = event.getY(i);
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture ends every finger, not only the one at the action index.
				for (int i = 0; i < touch.size(); i++) {
					touch.get(i).action = Input.TouchEvent.TOUCH_UP;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Marks the pointer as released rather than removing it, so the game can still see
				// the up event.
				for (int i = 0; i < touch.size(); i++) {
					if (touch.get(i).id == event.getPointerId(index)) {
						touch.get(i).action = Input.TouchEvent.TOUCH_UP;
						touch.get(i).x = event.getX(index);
						touch.get(i).y = event.getY(index);
					}
				}
				break;
			}
			return true;
		}
	}

	public static synchronized void clear(int index) {
		// Removes the entry only once it is released; index must be a valid position.
		if (touch.size() != 0 && touch.get(index).action == Input.TouchEvent.TOUCH_UP)
			touch.remove(index);
	}
}
