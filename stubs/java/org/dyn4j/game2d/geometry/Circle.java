// Stand-in for the outside 2D geometry package org.dyn4j.game2d (old, modified): own code written
// from the game's callers, only the members they use.
package org.dyn4j.game2d.geometry;

public class Circle {
	public float radius;
	public final Vector2 center = new Vector2();

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setCenter(float x, float y) {
		center.set(x, y);
	}
}
