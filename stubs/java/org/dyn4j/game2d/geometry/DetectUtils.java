// Stand-in for the outside 2D geometry package org.dyn4j.game2d (old, modified): own code written
// from the game's callers, only the members they use.
package org.dyn4j.game2d.geometry;

/** Tests on closed intervals [a1, a2] and [b1, b2]: touching ends overlap. */
public class DetectUtils {

	public static boolean isOverlap(float a1, float a2, float b1, float b2) {
		return a1 <= b2 && b1 <= a2;
	}

	/**
	 * Where [l1, r1] lies against [l2, r2]: -3 wholly before it, 3 wholly after it, -1 over its
	 * start, 1 over its end, 0 inside it, 2 covering it.
	 */
	public static int getOverlapStatus(float l1, float r1, float l2, float r2) {
		if (r1 < l2)
			return -3;
		if (l1 > r2)
			return 3;
		if (l1 >= l2 && r1 <= r2)
			return 0;
		if (l1 <= l2 && r1 >= r2)
			return 2;
		return l1 < l2 ? -1 : 1;
	}
}
