// Stand-in for the outside 2D geometry package org.dyn4j.game2d (old, modified): own code written
// from the game's callers, only the members they use.
package org.dyn4j.game2d.geometry;

/** The game only creates one; it calls nothing on it. */
public class CollisionDetector {
}
