/*
 * Input contract that reports accelerometer readings one axis at a time. It hands out a pending
 * key event through one call and clears it through a separate one.
 */
package su.prineno.games.framework;

public interface Input {

    /**
     * Mutable key holder; type is meant to hold KEY_DOWN or KEY_UP.
     */
    public static class KeyEvent {
        public static final int KEY_DOWN = 1;
        public static final int KEY_UP = 2;

        public int type;
        public int keyCode;
        public char keyChar;
    }

    /**
     * Touch sample filled in one step by its constructor; action is one of the TOUCH_ constants
     * and x, y are screen coordinates.
     */
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_MOVE = 2;

        public int action;
        public int id;
        public float x, y;

        public TouchEvent(int action, int id, float x, float y) {
            this.action = action;
            this.id = id;
            this.x = x;
            this.y = y;
        }
    }

    public float getAccelX();

    public float getAccelY();

    public float getAccelZ();

    public KeyEvent getKeyEvent();

    public void clearKeyEvent();
}
