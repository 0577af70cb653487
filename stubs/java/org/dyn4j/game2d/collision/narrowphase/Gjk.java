// Stand-in for the outside 2D geometry package org.dyn4j.game2d (old, modified), only the members
// the game calls: the test hands on to dyn4j 3.1.0's GJK.
package org.dyn4j.game2d.collision.narrowphase;

import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.geometry.Polygon;

public class Gjk {
	private final org.dyn4j.collision.narrowphase.Gjk gjk = new org.dyn4j.collision.narrowphase.Gjk();
	private final DTransform t1 = new DTransform();
	private final DTransform t2 = new DTransform();

	public boolean detect(Rectangle r1, Transform tr1, Rectangle r2, Transform tr2) {
		return gjk.detect(polygon(r1), t1.set(tr1), polygon(r2), t2.set(tr2));
	}

	public boolean detect(Circle c, Transform tc, Rectangle r, Transform tr) {
		org.dyn4j.geometry.Circle circle = new org.dyn4j.geometry.Circle(c.radius);
		circle.translate(c.center.x, c.center.y);
		return gjk.detect(circle, t1.set(tc), polygon(r), t2.set(tr));
	}

	/** dyn4j's Polygon wants the vertices convex and counter-clockwise, as the callers write them. */
	private static Polygon polygon(Rectangle r) {
		Vector2[] v = r.getVertices();
		org.dyn4j.geometry.Vector2[] p = new org.dyn4j.geometry.Vector2[4];
		for (int i = 0; i < 4; i++) {
			p[i] = new org.dyn4j.geometry.Vector2(v[i].x, v[i].y);
		}
		return new Polygon(p);
	}

	/** A dyn4j Transform (doubles) that copies one of ours. */
	private static class DTransform extends org.dyn4j.geometry.Transform {
		DTransform set(Transform t) {
			m00 = t.m00;
			m01 = t.m01;
			m10 = t.m10;
			m11 = t.m11;
			x = t.x;
			y = t.y;
			return this;
		}
	}
}
