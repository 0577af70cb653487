package com.melverio.car3d.layer;

import com.melverio.game.ui.TileMapper;

/**
 * Road numbers are 1-based while their strips start with the tile of 1, so d shows tile d - 1.
 */
public class PositiveMapper implements TileMapper {

	@Override
	public void mapping(int[] chars, int index, int count) {
		for (int i = index; i < index + count; i++) {
			chars[i]--;
		}
	}

}
