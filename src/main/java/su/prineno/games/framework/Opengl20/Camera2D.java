package su.prineno.games.framework.Opengl20;

import android.opengl.Matrix;

import su.prineno.games.framework.Screen;
import su.prineno.games.framework.math.Vector2D;

/**
 * Transfers world coordinates to screen pixel coordinates.
 * !!!after use setOrthoMatrix() need Matrix.multiplyMM!!!
 * To pass into shader to use as gl_Position = uMVPMatrix * aVertexPosition;
 * <p/>
 * The camera contain a position in world (game) coordinates, which essentially defines
 * a rectangle that will be rendered on the screen.
 */
public class Camera2D {
    /**
     * Column-major 4x4 matrix filled by setOrthoMatrix, as android.opengl.Matrix expects.
     */
    public float[] Matrix_Ortho = new float[16];

    // The width and height dimensions of the visible area
    public final float frustumWidth;
    public final float frustumHeight;

    // The position in world units of the lower-left corner of the visible area
    public final Vector2D position;

    public Camera2D(float frustumWidth, float frustumHeight) {
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        this.position = new Vector2D(0f, 0f);
    }

    /**
     * Rebuilds the projection from the current position; call it again whenever position changes.
     */
    public Camera2D setOrthoMatrix() {
        Matrix.setIdentityM(Matrix_Ortho, 0);
        // Creates an orthogonal matrix
        Matrix.orthoM(Matrix_Ortho, 0,
                position.X, position.X + frustumWidth,//x
                position.Y, position.Y + frustumHeight,//y
                1.0f, -1.0f);//z
        return this;
    }

    public void touchToWorld(Vector2D touch) {
        // Screen x maps linearly from the camera's left edge: on an 800 px screen with a 20-unit
        // frustum at position 0, x 400 becomes 10.
        touch.X = position.X + (touch.X / Screen.sr_width) * frustumWidth;
        // Screen y grows downward and world y grows upward, hence the flip: y 120 on 480 px with a
        // 12-unit frustum at position 0 gives 9.
        touch.Y = position.Y + (1 - touch.Y / Screen.sr_height) * frustumHeight;
    }
}
