/*
 * Holds a rotation as a quaternion (x, y, z for the vector part, w for the scalar part) and builds
 * one from an axis and angle, from two vectors, or from Euler angles. It also supports products,
 * inversion, spherical interpolation and conversion to a 16-float matrix. Some operations change
 * this object in place (addition, subtraction, mulInplace, invert, slerp, the setters), while
 * conjugate, both mul overloads and the copy constructor return new objects. The matrix conversion
 * and the product formulas give a pure rotation only when the quaternion has unit length; nothing
 * here renormalizes after a product or a sum.
 */
package su.prineno.games.framework.math;

import android.opengl.Matrix;
import android.util.FloatMath;

import su.prineno.games.framework.impl.Logcat;

public class Quaternion {

    static final String LOG_TAG = "Quaternion";

    public float x;
    public float y;
    public float z;
    public float w;


    /**
     * Matrix buffer allocated lazily by toMatrix() and then reused, so each later call overwrites
     * the array that earlier calls returned.
     */
    public float[] _data = null;

    /**
     * Starts as the identity (0, 0, 0, 1), the rotation that changes nothing.
     */
    public Quaternion() {
        setIdentity();
    }

    public Quaternion(float vecX, float vecY, float vecZ, float angle) {
        setRotation(vecX, vecY, vecZ, angle);
    }

    /**
     * Copies only the four components; the new object allocates its own matrix buffer on first
     * use.
     */
    public Quaternion(Quaternion q) {
        x = q.x;
        y = q.y;
        z = q.z;
        w = q.w;
    }

    public Quaternion(Vector3D v, float angle) {
        setRotation(v, angle);
    }


    public void setIdentity() {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
        w = 1.0f;
    }

    /**
     * Squared length, with no square root; it is 1 for a unit rotation and is the divisor that
     * invert uses.
     */
    public float norm() {
        return (x * x + y * y + z * z + w * w);
    }

    public float modulus() {
        return (float) Math.sqrt(x * x + y * y + z * z + w * w);
    }

    public float modulusVectorPart() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public float argument() {
        // atan2(|v|, w), so the identity (w = 1, v = 0) gives 0 and a rotation by a gives a / 2.
        return (float) Math.atan2(modulusVectorPart(), w);
    }

    /**
     * Returns a new object and leaves this unchanged; for a unit quaternion the conjugate is also
     * the inverse.
     */
    public Quaternion conjugate() {
        Quaternion conj = new Quaternion();
        conj.x = -x;
        conj.y = -y;
        conj.z = -z;
        conj.w = w;
        return conj;
    }

    /**
     * Adds component-wise into this object, unlike mul(float), which returns a new one.
     */
    public void addition(Quaternion q) {
        x += q.x;
        y += q.y;
        z += q.z;
        w += q.w;
    }

    public void subtraction(Quaternion q) {
        x -= q.x;
        y -= q.y;
        z -= q.z;
        w -= q.w;
    }

    /**
     * Returns a new scaled quaternion; slerp uses mul(-1) to flip the end quaternion without
     * touching the caller's object.
     */
    public Quaternion mul(float scalar) {
        Quaternion ret = new Quaternion();
        ret.x = x * scalar;
        ret.y = y * scalar;
        ret.z = z * scalar;
        ret.w = w * scalar;
        return ret;
    }


    /**
     * The angle is in radians and is halved, and the axis is used as given, so only a unit axis
     * gives a unit quaternion. For example, axis (0, 0, 1) and angle PI give (0, 0, 1, 0).
     */
    public void setRotation(Vector3D v, float angleRad) {
        float ang = angleRad * 0.5f;
        float sin_a = (float) Math.sin(ang);
        x = v.X * sin_a;
        y = v.Y * sin_a;
        z = v.Z * sin_a;
        w = (float) Math.cos(ang);
    }

    public void setRotation(float vecX, float vecY, float vecZ, float angleRad) {
        float ang = angleRad * 0.5f;
        float sin_a = (float) Math.sin(ang);
        x = vecX * sin_a;
        y = vecY * sin_a;
        z = vecZ * sin_a;
        w = (float) Math.cos(ang);
    }

    /**
     * Builds the rotation that turns v1 toward v2 about the normalized cross product, using half
     * the angle between them. For example, (1,0,0) and (0,1,0) give axis (0,0,1) and a 90 degree
     * angle, so the result is about (0, 0, 0.707, 0.707).
     */
    public void createQuaternion(Vector3D v1, Vector3D v2) {
        float X = v1.Y * v2.Z - v1.Z * v2.Y;
        float Y = v1.Z * v2.X - v1.X * v2.Z;
        float Z = v1.X * v2.Y - v1.Y * v2.X;
        float vLen = Matrix.length(X, Y, Z);
        // Parallel or zero vectors give a zero cross product, which stays zero, so x, y and z end
        // up 0.
        if (vLen != 0.0f) {
            X /= vLen;
            Y /= vLen;
            Z /= vLen;
        }

        float v1Len = Matrix.length(v1.X, v1.Y, v1.Z);
        float v2Len = Matrix.length(v2.X, v2.Y, v2.Z);
        float scalar = v1.X * v2.X + v1.Y * v2.Y + v1.Z * v2.Z;
        // The cosine divides by both lengths, so a zero-length input vector makes it NaN.
        float angle = (float) Math.acos(scalar / (v1Len * v2Len)) * 0.5f;
        float a_sin = FloatMath.sin(angle);

        x = X * a_sin;
        y = Y * a_sin;
        z = Z * a_sin;
        w = FloatMath.cos(angle);

        // Logs the full angle in degrees at warning level on every call.
        Logcat.w(LOG_TAG, "angle:" + Math.toDegrees(Math.acos(scalar / (v1Len * v2Len))));
    }
    /**
     * Builds the rotation that turns v onto +Z, using axis v × Z = (v.Y, -v.X, 0) and half the
     * angle between v and +Z. A v along +Z gives the identity, and a v along -Z leaves the axis
     * zero with w = cos(PI/2), so all four components are 0.
     */
    public void createQuaternion(Vector3D v) {
        float X = v.Y;
        float Y = -v.X;
        float Z = 0;
        float vLen = Matrix.length(X, Y, Z);
        if (vLen != 0.0f) {
            X /= vLen;
            Y /= vLen;
            Z /= vLen;
        }

        float angle = (float) Math.acos(v.Z / Matrix.length(v.X, v.Y, v.Z)) * 0.5f;
        float a_sin = FloatMath.sin(angle);

        x = X * a_sin;
        y = Y * a_sin;
        z = Z * a_sin;
        w = FloatMath.cos(angle);
    }

    /**
     * Multiplies the current value on the right by rotations about X (pitch), then Y (yaw), then Z
     * (roll), with angles in radians. Because it starts from the existing components, call
     * setIdentity first to get a plain Euler conversion.
     */
    public void eulerToQuaternion(float pitch, float yaw, float roll) {
        float a_sin, a_cos;

        float x1, y1, z1, w1;

        a_sin = FloatMath.sin(0.5f * pitch);
        a_cos = FloatMath.cos(0.5f * pitch);

        // Each stage is the Hamilton product of this with (sin, 0, 0, cos) for the axis in
        // question, written out with the zero terms dropped.
        x1 = this.x * a_cos + this.w * a_sin;
        y1 = this.y * a_cos + this.z * a_sin;
        z1 = -this.y * a_sin + this.z * a_cos;
        w1 = -this.x * a_sin + this.w * a_cos;

        // The fields are updated only after all four products are done, because each product reads
        // the old x, y, z and w.
        x = x1;
        y = y1;
        z = z1;
        w = w1;

        a_sin = FloatMath.sin(0.5f * yaw);
        a_cos = FloatMath.cos(0.5f * yaw);

        x1 = this.x * a_cos - this.z * a_sin;
        y1 = this.y * a_cos + this.w * a_sin;
        z1 = this.x * a_sin + this.z * a_cos;
        w1 = -this.y * a_sin + this.w * a_cos;
        x = x1;
        y = y1;
        z = z1;
        w = w1;

        a_sin = FloatMath.sin(0.5f * roll);
        a_cos = FloatMath.cos(0.5f * roll);


        x1 = this.x * a_cos + this.y * a_sin;
        y1 = -this.x * a_sin + this.y * a_cos;
        z1 = this.z * a_cos + this.w * a_sin;
        w1 = -this.z * a_sin + this.w * a_cos;
        x = x1;
        y = y1;
        z = z1;
        w = w1;
    }

    /**
     * Divides the conjugate by the squared length. For example, (0, 0, 0, 2) has norm 4 and
     * becomes (0, 0, 0, 0.5). A zero quaternion makes the factor infinite.
     */
    public void invert() {
        Quaternion inverse = conjugate();
        float norm = (x * x + y * y + z * z + w * w);
        norm = 1.0f / norm;
        inverse.x *= norm;
        inverse.y *= norm;
        inverse.z *= norm;
        inverse.w *= norm;
        x = inverse.x;
        y = inverse.y;
        z = inverse.z;
        w = inverse.w;
    }

    /**
     * Hamilton product this × b, returned as a new object. The order matters, because quaternion
     * products do not commute.
     */
    public Quaternion mul(Quaternion b) {
        Quaternion ret = new Quaternion();
        ret.x = x * b.w + y * b.z - z * b.y + w * b.x;
        ret.y = -x * b.z + y * b.w + z * b.x + w * b.y;
        ret.z = x * b.y - y * b.x + z * b.w + w * b.z;
        ret.w = -x * b.x - y * b.y - z * b.z + w * b.w;
        return ret;
    }

    /**
     * Same product as mul, but the temporaries keep every output reading the old components, so
     * passing this as b also works.
     */
    public void mulInplace(Quaternion b) {
        float _x = x * b.w + y * b.z - z * b.y + w * b.x;
        float _y = -x * b.z + y * b.w + z * b.x + w * b.y;
        float _z = x * b.y - y * b.x + z * b.w + w * b.z;
        float _w = -x * b.x - y * b.y - z * b.z + w * b.w;
        x = _x;
        y = _y;
        z = _z;
        w = _w;
    }

    /**
     * Fills the cached 16-float array. Slots 3, 7 and 11 through 14 are 0 and slot 15 is 1, so the
     * matrix has no translation. For example, the identity quaternion gives the identity matrix.
     */
    public float[] toMatrix() {
        if(_data == null) _data = new float[16];

        float x2 = x + x;
        float y2 = y + y;
        float z2 = z + z;
        float xx = x * x2;
        float xy = x * y2;
        float xz = x * z2;
        float yy = y * y2;
        float yz = y * z2;
        float zz = z * z2;
        float wx = w * x2;
        float wy = w * y2;
        float wz = w * z2;

        _data[0] = 1.0f - (yy + zz);
        _data[1] = xy - wz;
        _data[2] = xz + wy;
        _data[3] = 0;
        _data[4] = xy + wz;
        _data[5] = 1.0f - (xx + zz);
        _data[6] = yz - wx;
        _data[7] = 0;
        _data[8] = xz - wy;
        _data[9] = yz + wx;
        _data[10] = 1.0f - (xx + yy);
        _data[11] = 0.0f;
        _data[12] = 0.0f;
        _data[13] = 0.0f;
        _data[14] = 0.0f;
        _data[15] = 1.0f;
        return _data;
    }

    /**
     * Same layout as toMatrix(), written into the caller's array, which needs at least 16
     * elements; nothing is allocated.
     */
    public void toMatrix(float[] matrix) {
        float x2 = x + x;
        float y2 = y + y;
        float z2 = z + z;
        float xx = x * x2;
        float xy = x * y2;
        float xz = x * z2;
        float yy = y * y2;
        float yz = y * z2;
        float zz = z * z2;
        float wx = w * x2;
        float wy = w * y2;
        float wz = w * z2;

        matrix[0] = 1.0f - (yy + zz);
        matrix[1] = xy - wz;
        matrix[2] = xz + wy;
        matrix[3] = 0;
        matrix[4] = xy + wz;
        matrix[5] = 1.0f - (xx + zz);
        matrix[6] = yz - wx;
        matrix[7] = 0;
        matrix[8] = xz - wy;
        matrix[9] = yz + wx;
        matrix[10] = 1.0f - (xx + yy);
        matrix[11] = 0.0f;
        matrix[12] = 0.0f;
        matrix[13] = 0.0f;
        matrix[14] = 0.0f;
        matrix[15] = 1.0f;
    }

    /**
     * Returns this so that calls can chain; slerp uses it to write its result.
     */
    public Quaternion set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    /**
     * <p>Returns the dot product of this quaternion with the other.</p>
     *
     * @param other
     *            the other quaternion.
     * @return the dot product of this and the other.
     */
    public float dot(Quaternion other) {
        return this.x * other.x + this.y * other.y + this.z * other.z + this.w * other.w;
    }

    /**
     * <p>Spherical linear interpolation between this quaternion and the other
     * quaternion, based on the alpha value in the range [0,1].</p>
     *
     * @param end
     *            the end quaternion.
     * @param alpha
     *            alpha in the range [0,1].
     */
    public Quaternion slerp(Quaternion end, float alpha) {
        // Exact component equality means equal inputs skip the math and return this unchanged.
        if (this.equals(end)) {
            return this;
        }

        float result = this.dot(end);

        // q and -q are the same rotation; flipping the sign when the dot product is negative makes
        // the interpolation take the shorter arc.
        if (result < 0.0) {
            // Negate the second quaternion and the result of the dot product
            end = end.mul(-1);
            result = -result;
        }

        // Set the first and second scale for the interpolation
        float scale0 = 1 - alpha;
        float scale1 = alpha;

        // Check if the angle between the 2 quaternions was big enough to
        // warrant such calculations
        if ((1 - result) > 0.1) {// Get the angle between the 2 quaternions,
            // and then store the sin() of that angle
            double theta = Math.acos(result);
            // When the dot product is 0, theta is PI/2 and alpha 0.5 gives both scales sin(PI/4),
            // about 0.707, instead of the linear 0.5. Near-equal inputs keep the linear weights,
            // so the result is not renormalized.
            double invSinTheta = 1f / Math.sin(theta);

            // Calculate the scale for q1 and q2, according to the angle and
            // it's sine value
            scale0 = (float) (Math.sin((1 - alpha) * theta) * invSinTheta);
            scale1 = (float) (Math.sin((alpha * theta)) * invSinTheta);

        }

        // Calculate the x, y, z and w values for the quaternion by using a
        // special form of linear interpolation for quaternions.
        float x = (scale0 * this.x) + (scale1 * end.x);
        float y = (scale0 * this.y) + (scale1 * end.y);
        float z = (scale0 * this.z) + (scale1 * end.z);
        float w = (scale0 * this.w) + (scale1 * end.w);
        // Overwrites this with the interpolated value rather than returning a new object.
        return set(x, y, z, w);
    }

    /**
     * Uses float ==, so 0.0f and -0.0f count as equal, and a NaN component never matches unless
     * both sides are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Quaternion))
            return false;
        Quaternion comp = (Quaternion) o;
        if (this.x != comp.x || this.y != comp.y || this.z != comp.z || this.w != comp.w)
            return false;
        return true;
    }



}
