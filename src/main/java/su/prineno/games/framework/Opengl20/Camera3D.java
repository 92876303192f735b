package su.prineno.games.framework.Opengl20;

import android.opengl.Matrix;

/**
 * Transfers world 3D coordinates to screen pixel coordinates.
 * !!!after use setFrustumMatrix() need Matrix.multiplyMM!!!
 * To pass into shader to use as gl_Position = uMVPMatrix * aVertexPosition;
 */
public class Camera3D {
    /**
     * Filled by setFrustumMatrix; stays stale until that is called.
     */
    public float[] Matrix_Frustum = new float[16];

    public final float ratio;
    public float zoom;
    public float left;
    public float right;
    public float bottom;
    public float top;
    public float near;
    public float far;

    /**
     * ratio sets the half-width of the near plane, while the half-height is 1.
     */
    public Camera3D(float ratio) {
        this.ratio = ratio;
        zoom = 1f;
        left = -ratio;
        right = ratio;
        bottom = -1f;
        top = 1f;
        near = 1f;
        far = 100f;
    }

    public Camera3D setFrustumMatrix() {
        Matrix.setIdentityM(Matrix_Frustum, 0);
        // Creates a perspective projection matrix
        Matrix.frustumM(Matrix_Frustum, 0,
                left, right,//x
                bottom, top,//y
                near, far);//z
        return this;
    }

    /**
     * Scales the frustum bounds by the given zoom factor.
     * setFrustumMatrix() has to be called afterwards to rebuild the matrix.
     * @param zoom
     * @return this
     */
    public Camera3D updateZoom(float zoom) {
        // With ratio 1.5 and zoom 2, the bounds become left -3, right 3, bottom -2, top 2.
        left = -ratio * zoom;
        right = ratio * zoom;
        bottom = -1f * zoom;
        top = 1f * zoom;
        // near and far are reset to their defaults on every zoom change.
        near = 1f;
        far = 100f;
        return this;
    }
}
