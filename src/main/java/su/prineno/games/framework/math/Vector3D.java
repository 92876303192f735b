/*
 * Mutable 3D vector. Its mutators change this object in place and return it for chaining. Rotation
 * goes through the android.opengl.Matrix helpers, using scratch arrays shared by every instance.
 * The static vectorAngle methods return a cosine rather than an angle.
 */
package su.prineno.games.framework.math;

import android.opengl.Matrix;

public class Vector3D {

	static final String LOG_TAG = "Vector3D";

	/**
	 * Scratch buffers shared by all instances, so concurrent rotate calls on different threads
	 * write into the same arrays.
	 */
	private static final float[] matrix = new float[16];
	private static final float[] inVector = new float[4];
	private static final float[] outVector = new float[4];

	public float X;

	public float Y;

	public float Z;

	public float getX() {
		return X;
	}

	public float getY() {
		return Y;
	}

	public float getZ() {
		return Z;
	}

	public Vector3D() {
		this.X = 0.0f;
		this.Y = 0.0f;
		this.Z = 0.0f;
	}

	public Vector3D(float x, float y, float z) {
		this.X = x;
		this.Y = y;
		this.Z = z;
	}

	public Vector3D(Vector3D vector) {
		this.X = vector.X;
		this.Y = vector.Y;
		this.Z = vector.Z;
	}

	public Vector3D copy() {
		return new Vector3D(X, Y, Z);
	}

	public Vector3D set(float x, float y, float z) {
		X = x;
		Y = y;
		Z = z;

		return this;
	}

	public Vector3D set(Vector3D vector) {
		X = vector.X;
		Y = vector.Y;
		Z = vector.Z;
		return this;
	}

	public Vector3D add(float x, float y, float z) {
		X += x;
		Y += y;
		Z += z;
		return this;
	}

	public Vector3D subtraction(float x, float y, float z) {
		X -= x;
		Y -= y;
		Z -= z;
		return this;
	}

	public Vector3D subtraction(Vector3D vector) {
		X -= vector.X;
		Y -= vector.Y;
		Z -= vector.Z;
		return this;
	}

	/**
	 * Writes the cross product v1 × v2 into VPV. VPV must be a different object from v1 and v2,
	 * because VPV.X is written before the later lines read v1.X and v2.X.
	 */
	public static void vectorProductOfVectors(Vector3D v1, Vector3D v2,
			Vector3D VPV) {
		VPV.X = v1.Y * v2.Z - v1.Z * v2.Y;
		VPV.Y = v1.Z * v2.X - v1.X * v2.Z;
		VPV.Z = v1.X * v2.Y - v1.Y * v2.X;
	}

	public Vector3D multiply(float scalar) {
		X *= scalar;
		Y *= scalar;
		Z *= scalar;

		return this;
	}

	public float length() {
		return (float) Math.sqrt(X * X + Y * Y + Z * Z);
	}

	/**
	 * A zero vector is left unchanged, so callers still get a zero result.
	 */
	public Vector3D normalize() {
		float len = length();
		if (len != 0) {
			X /= len;
			Y /= len;
			Z /= len;
		}
		return this;
	}

	/**
	 * The angle is in degrees, as Matrix.rotateM expects. The point is given w = 1, but the
	 * rotation matrix has no translation, so w does not change x, y or z.
	 */
	public Vector3D rotate(float angle, float axisX, float axisY, float axisZ) {
		inVector[0] = X;
		inVector[1] = Y;
		inVector[2] = Z;
		inVector[3] = 1.0f;

		Matrix.setIdentityM(matrix, 0);
		Matrix.rotateM(matrix, 0, angle, axisX, axisY, axisZ);

		Matrix.multiplyMV(outVector, 0, matrix, 0, inVector, 0);

		X = outVector[0];
		Y = outVector[1];
		Z = outVector[2];

		return this;
	}

	/**
	 * Same as the other rotate overload, with the axis taken from a vector; the axis does not need
	 * unit length, because rotateM normalizes it.
	 */
	public Vector3D rotate(float angle, Vector3D around) {
		inVector[0] = X;
		inVector[1] = Y;
		inVector[2] = Z;
		inVector[3] = 1.0f;

		Matrix.setIdentityM(matrix, 0);
		Matrix.rotateM(matrix, 0, angle, around.X, around.Y, around.Z);

		Matrix.multiplyMV(outVector, 0, matrix, 0, inVector, 0);

		X = outVector[0];
		Y = outVector[1];
		Z = outVector[2];

		return this;
	}

	public float dist(Vector3D vector) {
		float distX = X - vector.X;
		float distY = Y - vector.Y;
		float distZ = Z - vector.Z;
		return (float) Math.sqrt(distX * distX + distY * distY + distZ * distZ);
	}

	public float dist(float x, float y, float z) {
		float distX = X - x;
		float distY = Y - y;
		float distZ = Z - z;
		return (float) Math.sqrt(distX * distX + distY * distY + distZ * distZ);
	}

	/** Returns the cosine of the angle between the two vectors */
	public static float vectorAngle(float v1X, float v1Y, float v1Z,
			float v2X, float v2Y, float v2Z) {
		float v1L = Matrix.length(v1X, v1Y, v1Z);
		float v2L = Matrix.length(v2X, v2Y, v2Z);
		float scalar = v1X * v2X + v1Y * v2Y + v1Z * v2Z;
		return scalar / (v1L * v2L);
	}

	/**
	 * Same computation as the float overload, reading the components from two vectors.
	 */
	public static float vectorAngle(Vector3D v1, Vector3D v2) {
		float v1L = Matrix.length(v1.X, v1.Y, v1.Z);
		float v2L = Matrix.length(v2.X, v2.Y, v2.Z);
		float scalar = v1.X * v2.X + v1.Y * v2.Y + v1.Z * v2.Z;
		return scalar / (v1L * v2L);
	}
}
