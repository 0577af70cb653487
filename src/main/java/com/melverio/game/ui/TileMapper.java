package com.melverio.game.ui;

/**
 * Turns the values to show into tile indexes of a tile texture, in place.
 */
public interface TileMapper {

	public void mapping(int[] chars, int index, int count);

}
