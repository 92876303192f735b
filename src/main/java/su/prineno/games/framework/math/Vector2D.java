/*
 * Mutable 2D vector. Its mutators change this object in place and return it so that calls can
 * chain; only copy and the copy constructor produce new instances.
 */
package su.prineno.games.framework.math;

import su.prineno.games.framework.impl.Logcat;

public class Vector2D {

	public float X;

	public float Y;

	public Vector2D() {
		this.X = 0.0f;
		this.Y = 0.0f;
	}

	public Vector2D(float x, float y) {
		this.X = x;
		this.Y = y;
	}

	public Vector2D(Vector2D vector) {
		this.X = vector.X;
		this.Y = vector.Y;
	}

	public Vector2D copy() {
		return new Vector2D(X, Y);
	}

	public Vector2D set(float x, float y) {
		X = x;
		Y = y;
		return this;
	}

	public Vector2D set(Vector2D vector) {
		X = vector.X;
		Y = vector.Y;

		return this;
	}

	public Vector2D add(float x, float y) {
		X += x;
		Y += y;
		return this;
	}

	public Vector2D add(Vector2D vector) {
		X += vector.X;
		Y += vector.Y;

		return this;
	}

	public Vector2D subtraction(float x, float y) {
		X -= x;
		Y -= y;
		return this;
	}

	public Vector2D subtraction(Vector2D vector) {
		X -= vector.X;
		Y -= vector.Y;

		return this;
	}

	public Vector2D multiply(float scalar) {
		X *= scalar;
		Y *= scalar;

		return this;
	}

	public float length() {
		return (float) Math.sqrt(X * X + Y * Y);
	}

	/**
	 * A zero vector is left as it is instead of being divided by zero.
	 */
	public Vector2D normalize() {
		float len = length();
		if (len != 0) {
			X /= len;
			Y /= len;
		}

		return this;
	}

	/**
	 * Returns degrees in [0, 360). For example, (0, -1) gives an atan2 of -90 degrees, which
	 * becomes 270.
	 */
	public float angle() {
		float angle = (float) Math.toDegrees(Math.atan2(Y, X));
		if (angle < 0) {
			angle += 360;
		}

		return angle;
	}

	/**
	 * The angle is in degrees, and a positive value turns counterclockwise. For example, (1, 0)
	 * rotated by 90 becomes about (0, 1).
	 */
	public Vector2D rotate(float angle) {
		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);

		float newX = this.X * cos - this.Y * sin;
		float newY = this.X * sin + this.Y * cos;

		this.X = newX;
		this.Y = newY;

		return this;
	}

	/**
	 * Uses the square root of the summed squared differences; both overloads follow the same
	 * steps.
	 */
	public float dist(Vector2D vector) {
		float distX = this.X - vector.X;
		float distY = this.Y - vector.Y;
		return (float) Math.sqrt(distX * distX + distY * distY);
	}

	public float dist(float x, float y) {
		float distX = this.X - x;
		float distY = this.Y - y;
		return (float) Math.sqrt(distX * distX + distY * distY);
	}

	/**
	 * Writes the components at info level under the given name.
	 */
	public void vectorLog(String name) {
		Logcat		
				.i("Vector2D", "vectorLog(): Vector " + name
						+ " (x,y) = ( " + X + " , " + Y + " )");
	}     
}
