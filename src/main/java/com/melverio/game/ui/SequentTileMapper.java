package com.melverio.game.ui;

/**
 * Tile n shows the value n, so every value is its own tile.
 */
public class SequentTileMapper implements TileMapper {

	public static final SequentTileMapper instance = new SequentTileMapper();

	@Override
	public void mapping(int[] chars, int index, int count) {
	}

}
