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

	// Touch actions: 0 = down, 1 = up, 2 = dragged
	@Override
	public boolean onTouch(View v, MotionEvent event) {

        synchronized (this) {
			int actionCode = event.getActionMasked();
			int index = event.getActionIndex();
			int pointerCount = event.getPointerCount();
			switch (actionCode) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Entries are appended in press order, which may not match pointer indices after
				// earlier pointers lift.
				touch.add(new Input.TouchEvent(0, event.getPointerId(index), event.getX(index), event.getY(index)));
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < pointerCount; i++) {
					// Pairs list position i with pointer index i and updates only when their ids
					// match.
					if (touch.get(i).id == event.getPointerId(i)) {
						touch.get(i).action = 2;
						touch.get(i).x = event.getX(i);
						touch.get(i).y = event.getY(i);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				// Marks the pointer as released rather than removing it, so the game can still see
				// the up event.
				for (int i = 0; i < touch.size(); i++) {
					if (touch.get(i).id == event.getPointerId(index)) {
						touch.get(i).action = 1;
						touch.get(i).x = event.getX(index);
						touch.get(i).y = event.getY(index);
					}
				}
				break;
			}
			return true;
		}
	}

	public static void clear(int index) {
		// Removes the entry only once it is released; index must be a valid position.
		if (touch.size() != 0 && touch.get(index).action == 1)
			touch.remove(index);
	}
}
