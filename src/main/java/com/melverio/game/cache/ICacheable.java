package com.melverio.game.cache;

/**
 * Marks objects a game context can hand out again instead of allocating new ones.
 */
public interface ICacheable {

}
