package su.prineno.games.framework.math;

/**
 * A circle given by its center and radius, for the overlap tests.
 */
public class Circle {
	/**
	 * It is final and created here, so moving a circle means setting this center.
	 */
	public final Vector2D center = new Vector2D();
	public float radius;
}
