package su.prineno.games.framework.mechanic;

import su.prineno.games.framework.math.Rectangle;
import su.prineno.games.framework.math.Vector2D;

/**
 * A moving game object: its position is the center of its bounds, which the subclasses move
 * along with it.
 */
public class GameObject_Dynamic {
	public final Vector2D position;
	public final Vector2D velocity;
	public final Rectangle bounds;

	public GameObject_Dynamic(float x, float y, float width, float height) {
		this.position = new Vector2D(x, y);
		this.velocity = new Vector2D();
		// The corner is half the size off the center: center (10, 6) with size 4x2 gives corner
		// (8, 5).
		this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
	}
}
