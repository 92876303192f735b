/*
 * Free-look view camera. It keeps a position and a look/up/side frame, which starts as -Z, +Y and
 * +X. rotateLookAt only turns the frame, so setLookAtMatrix has to be called afterwards before the
 * matrix shows the change.
 */
package su.prineno.games.framework.Opengl20;

import android.opengl.Matrix;

import su.prineno.games.framework.math.Vector3D;

public class LookAtMatrix {
    public float[] Matrix_LookAt = new float[16];
    public final Vector3D vec_pos = new Vector3D();
    public final Vector3D vec_up = new Vector3D(0f, 1f, 0f);
    public final Vector3D vec_look = new Vector3D(0f, 0f, -1f);
    public final Vector3D vec_side = new Vector3D(1f, 0f, 0f);

    public LookAtMatrix setLookAtMatrix() {
        Matrix.setIdentityM(Matrix_LookAt, 0);
        // Creates a view matrix
        Matrix.setLookAtM(Matrix_LookAt, 0,
                vec_pos.X, vec_pos.Y, vec_pos.Z,//pos
                vec_pos.X + vec_look.X, vec_pos.Y + vec_look.Y, vec_pos.Z + vec_look.Z,//look
                vec_up.X, vec_up.Y, vec_up.Z);//up
        return this;
    }

    public void rotateLookAt(float aroundSide, float aroundUp) {
        // Pitch turns look and up about side. Yaw then turns look and side about the pitched up
        // vector, which keeps the three axes perpendicular.
        vec_look.rotate(aroundSide, vec_side);// rotate up and down
        vec_up.rotate(aroundSide, vec_side);

        vec_look.rotate(aroundUp, vec_up);// rotate right and left
        vec_side.rotate(aroundUp, vec_up);
    }
}
