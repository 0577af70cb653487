// Stand-in for the outside 2D geometry package org.dyn4j.game2d (old, modified): own code written
// from the game's callers, only the members they use.
package org.dyn4j.game2d.geometry;

public class Vector2Pool {
	private static Vector2[] pool = new Vector2[0];
	private static int free = 0;

	/** Fills the pool with count vectors; the flag is not used by the game's calls. */
	public static synchronized void initialize(int count, boolean flag) {
		pool = new Vector2[count];
		for (int i = 0; i < count; i++) {
			pool[i] = new Vector2();
		}
		free = count;
	}

	/** Hands out a pooled vector for keeps, or a new one once the pool is used up. */
	public static synchronized Vector2 directorInstance() {
		if (free > 0) {
			Vector2 v = pool[--free];
			pool[free] = null;
			return v;
		}
		return new Vector2();
	}
}
