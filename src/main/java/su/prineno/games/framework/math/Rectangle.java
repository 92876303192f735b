/*
 * Models an axis-aligned rectangle through a lower-left corner and a center point, both derived
 * from the constructor arguments and kept in step by move. Width and height are public, but
 * changing them does not update either point. The overlap methods take both shapes as arguments
 * and ignore this object's own fields.
 */
package su.prineno.games.framework.math;

//All rectangles are axis aligned

public class Rectangle {

	public final Vector2D lowerLeft;
	public final Vector2D centerPos;

	//Rectangles don't rotate!
	public float width;
	public float height;

	public Rectangle(float vertex_LB_x, float vertex_LB_y, float width,
			float height) {
		this.lowerLeft = new Vector2D(vertex_LB_x, vertex_LB_y);

		/*
		 * Centerpoint of the rectangle is the intersection point of its
		 * diagonals
		 */
		this.centerPos = new Vector2D(vertex_LB_x + width * 0.5F,
				vertex_LB_y + height * 0.5F);

		this.width = width;
		this.height = height;

	}

	/**
	 * The comparisons are strict, so rectangles that only share an edge do not overlap.
	 */
	public boolean overlapRectangles(Rectangle r1, Rectangle r2) {
		return r1.lowerLeft.X < r2.lowerLeft.X + r2.width && r1.lowerLeft.X + r1.width > r2.lowerLeft.X
				&& r1.lowerLeft.Y < r2.lowerLeft.Y + r2.height && r1.lowerLeft.Y + r1.height > r2.lowerLeft.Y;
	}

	/**
	 * Clamps the circle center to the rectangle to find the nearest point, then compares the
	 * squared distance with the squared radius.
	 */
	public boolean overlapCircleRectangle(Circle c, Rectangle r) {
		float closestX = c.center.X;
		float closestY = c.center.Y;

		if (c.center.X < r.lowerLeft.X) {
			closestX = r.lowerLeft.X;
		} else if (c.center.X > r.lowerLeft.X + r.width) {
			closestX = r.lowerLeft.X + r.width;
		}

		if (c.center.Y < r.lowerLeft.Y) {
			closestY = r.lowerLeft.Y;
		} else if (c.center.Y > r.lowerLeft.Y + r.height) {
			closestY = r.lowerLeft.Y + r.height;
		}

		closestX -= c.center.X;
		closestY -= c.center.Y;

		return (closestX * closestX + closestY * closestY < c.radius * c.radius);
	}

	/** Sets Rectangle's Center Position */
	public void move(float X, float Y) {
		// For example, with width 4 and height 2, move(10, 10) puts the lower-left corner at (8,
		// 9).
		centerPos.X = X;
		centerPos.Y = Y;

		lowerLeft.X = centerPos.X - width * 0.5F;
		lowerLeft.Y = centerPos.Y - height * 0.5F;
	}
}
