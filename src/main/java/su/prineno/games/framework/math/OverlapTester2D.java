package su.prineno.games.framework.math;

public class OverlapTester2D {
  /** Test if 2 circles overlaps 
   */  
  public static boolean overlapCircles (Circle c1, Circle c2) {
    // Squared distances are compared so no square root is needed; touching circles (distance equal
    // to the radius sum) count as overlapping.
    float dX = c1.center.X - c2.center.X;
    float dY = c1.center.Y - c2.center.Y;
    float radiusSum = c1.radius + c2.radius;

    return (dX * dX + dY * dY <= radiusSum * radiusSum);
  }
  
  /** Test if 2 rectangles overlaps 
   */  
  public static boolean overlapRectangles (Rectangle r1, Rectangle r2) {
    // Strict comparisons, so rectangles that only share an edge do not overlap. Assumes
    // non-negative width and height.
    return r1.lowerLeft.X < r2.lowerLeft.X + r2.width && 
           r1.lowerLeft.X + r1.width > r2.lowerLeft.X &&
           r1.lowerLeft.Y < r2.lowerLeft.Y + r2.height &&
           r1.lowerLeft.Y + r1.height > r2.lowerLeft.Y;
  }
  
  /** Test if the given circle and the given rectangle overlaps
   */
  public static boolean overlapCircleRectangle (Circle c, Rectangle r) {
    // Clamps the circle center onto the rectangle to find the closest rectangle point; a center
    // inside the rectangle stays unchanged, giving distance zero.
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

    // Strict comparison: a circle just touching an edge does not count, unlike overlapCircles. A
    // zero radius never overlaps.
    return (closestX * closestX + closestY * closestY < c.radius * c.radius);
  }

  /** Test if a point is in the given Circle 
   */
  public static boolean pointInCircle (Circle c, Vector2D point) {
    float dX = c.center.X - point.X;
    float dY = c.center.Y - point.Y;

    // Strict, so a point exactly on the circle is outside.
    return (dX * dX + dY * dY < c.radius * c.radius);
  }
  
  /** Test if a point is in the given Circle 
   */
  public static boolean pointInCircle (Circle c, float x, float y) {
    float dX = c.center.X - x;
    float dY = c.center.Y - y;

    return (dX * dX + dY * dY < c.radius * c.radius);
  }  

  /** Test if a point is in the given Rectangle 
   */
  public static boolean pointInRectangle (Rectangle rect, Vector2D point) {
    // Inclusive on all four edges, so points on the border are inside.
    return rect.lowerLeft.X <= point.X &&
           rect.lowerLeft.X + rect.width >= point.X &&
           rect.lowerLeft.Y <= point.Y &&
           rect.lowerLeft.Y + rect.height >= point.Y;
  } 
  
  /** Test if a point is in the given Rectangle 
   */
  public static boolean pointInRectangle (Rectangle r, float x, float y) {
    return r.lowerLeft.X <= x &&
           r.lowerLeft.X + r.width >= x &&
           r.lowerLeft.Y <= y &&
           r.lowerLeft.Y + r.height >= y;
  }
}
