package su.prineno.games.framework.math;

import android.opengl.Matrix;

import su.prineno.games.framework.impl.Logcat;

public class Sphere {

    static final String LOG_TAG = "Sphere";
	public static String data = "";
	public final Vector3D center;
	/**
	 * diameter is set only in the constructor, so changing radius later leaves it stale.
	 */
	public float radius;
	public float diameter;

	public Sphere(float posX, float posY, float posZ, float radius) {
		center = new Vector3D();
		center.set(posX, posY, posZ);
		this.radius = radius;
		this.diameter = 2.0F * radius;

	}

	public static boolean overlapSpheres(Sphere s1, Sphere s2) {
		float distance = s1.center.dist(s2.center);
		// Inclusive, so touching spheres overlap.
		return distance <= s1.radius + s2.radius;
	}
	
	public static boolean overlapSpheresAccurate(Sphere S1, Vector3D S1pos0, Sphere S2) {
		// The displacement from S1pos0 to the current center serves as the sweep segment. Zero
		// movement makes vectorAngle divide by zero, and the result is NaN, so spheres that already
		// overlap count without the sweep.
		float vX = S1.center.X - S1pos0.X;
		float vY = S1.center.Y - S1pos0.Y;
		float vZ = S1.center.Z - S1pos0.Z;
		float velocity = Matrix.length(vX, vY, vZ);
		float distance = S1.center.dist(S2.center);
		float radiusSum = S1.radius + S2.radius;
		
		float arccos = Vector3D.vectorAngle(vX, vY, vZ, S2.center.X - S1.center.X, S2.center.Y - S1.center.Y, S2.center.Z - S1.center.Z);
		float angle = (float) Math.acos(arccos);
		// sin is the perpendicular distance from S2's center to the line of motion, and cos is its
		// projection length. Both must fall within radiusSum and the travelled distance. abs also
		// counts projections that point backwards.
		float sin = distance * (float) Math.sin(angle);
		float cos = Math.abs(distance * (float) Math.cos(angle));
		if((distance <= radiusSum) || ((sin < radiusSum) && (cos < velocity)) ) {
			Logcat.w(LOG_TAG, "true");
			return true;
		}
		
		return false;
	}
	
	public static boolean pointInSphere (Sphere s, Vector3D v) {
		// Strict, so surface points are outside.
		return s.center.dist(v) < s.radius;
	}
	
	/** Test if a point is in the given Sphere 
	 */
	public static boolean pointInSphere (Sphere s, float pX, float pY, float pZ) {
		return s.center.dist(pX, pY, pZ) < s.radius;
	}
	
}
