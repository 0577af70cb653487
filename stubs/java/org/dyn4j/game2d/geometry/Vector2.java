// Stand-in for the outside 2D geometry package org.dyn4j.game2d (old, modified): own code written
// from the game's callers, only the members they use.
package org.dyn4j.game2d.geometry;

public class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
