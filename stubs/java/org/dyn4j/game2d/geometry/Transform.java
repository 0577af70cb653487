// Stand-in for the outside 2D geometry package org.dyn4j.game2d (old, modified): own code written
// from the game's callers, only the members they use.
package org.dyn4j.game2d.geometry;

/** p' = R * p + t; a new Transform is the identity. */
public class Transform {
	public float m00 = 1, m01 = 0, m10 = 0, m11 = 1;
	public float x = 0, y = 0;

	public void identity() {
		m00 = 1;
		m01 = 0;
		m10 = 0;
		m11 = 1;
		x = 0;
		y = 0;
	}

	/** Rotates the whole transform (translation included) about the origin. */
	public void rotate(float theta) {
		float c = (float) Math.cos(theta);
		float s = (float) Math.sin(theta);
		float a = c * m00 - s * m10, b = c * m01 - s * m11;
		float d = s * m00 + c * m10, e = s * m01 + c * m11;
		float tx = c * x - s * y, ty = s * x + c * y;
		m00 = a;
		m01 = b;
		m10 = d;
		m11 = e;
		x = tx;
		y = ty;
	}

	public void translate(float tx, float ty) {
		x += tx;
		y += ty;
	}

	/** Transforms v in place. */
	public void transform(Vector2 v) {
		float vx = m00 * v.x + m01 * v.y + x;
		v.y = m10 * v.x + m11 * v.y + y;
		v.x = vx;
	}
}
