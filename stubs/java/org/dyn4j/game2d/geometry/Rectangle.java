// Stand-in for the outside 2D geometry package org.dyn4j.game2d (old, modified): own code written
// from the game's callers, only the members they use.
package org.dyn4j.game2d.geometry;

/**
 * A convex quad of 4 live vertices (callers write them, counter-clockwise), a centre and an AABB
 * (y up: top > bottom).
 */
public class Rectangle {
	public float left, right, top, bottom;

	private final Vector2[] vertices = { new Vector2(), new Vector2(), new Vector2(), new Vector2() };
	private final Vector2 center = new Vector2();

	public Rectangle() {
	}

	/** A width by height box centred at the origin. */
	public Rectangle(float width, float height) {
		float w = width / 2, h = height / 2;
		vertices[0].set(-w, -h);
		vertices[1].set(w, -h);
		vertices[2].set(w, h);
		vertices[3].set(-w, h);
		resetAABB(-w, h, w, -h);
	}

	public Vector2[] getVertices() {
		return vertices;
	}

	public Vector2 getCenter() {
		return center;
	}

	public void resetAABB(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** Recomputes the AABB from the vertices. */
	public void initAABB() {
		left = right = vertices[0].x;
		bottom = top = vertices[0].y;
		for (int i = 1; i < 4; i++) {
			Vector2 v = vertices[i];
			left = Math.min(left, v.x);
			right = Math.max(right, v.x);
			bottom = Math.min(bottom, v.y);
			top = Math.max(top, v.y);
		}
	}

	/** Copies other's vertices, centre and AABB into this one. */
	public void clone(Rectangle other) {
		for (int i = 0; i < 4; i++) {
			vertices[i].set(other.vertices[i].x, other.vertices[i].y);
		}
		center.set(other.center.x, other.center.y);
		resetAABB(other.left, other.top, other.right, other.bottom);
	}

	/**
	 * Adds the diffs to the AABB sides and moves each vertex by the same amounts: dl or dr on x as
	 * it lies left or right of the centre, dt or db on y as it lies above or below it.
	 */
	public void applyDiff(float dl, float dt, float dr, float db) {
		for (int i = 0; i < 4; i++) {
			Vector2 v = vertices[i];
			v.set(v.x + (v.x < center.x ? dl : dr), v.y + (v.y > center.y ? dt : db));
		}
		resetAABB(left + dl, top + dt, right + dr, bottom + db);
	}

	/** Transforms the vertices and the centre in place (the AABB is left to initAABB). */
	public void trandform(Transform t) {
		for (int i = 0; i < 4; i++) {
			t.transform(vertices[i]);
		}
		t.transform(center);
	}

	/** Whether p lies in the quad moved by t, edges included. */
	public boolean contains(Vector2 p, Transform t) {
		boolean neg = false, pos = false;
		for (int i = 0; i < 4; i++) {
			Vector2 a = vertices[i], b = vertices[(i + 1) % 4];
			float ax = t.m00 * a.x + t.m01 * a.y + t.x, ay = t.m10 * a.x + t.m11 * a.y + t.y;
			float bx = t.m00 * b.x + t.m01 * b.y + t.x, by = t.m10 * b.x + t.m11 * b.y + t.y;
			float cross = (bx - ax) * (p.y - ay) - (by - ay) * (p.x - ax);
			if (cross < 0)
				neg = true;
			else if (cross > 0)
				pos = true;
		}
		return !(neg && pos);
	}
}
