/*
 * Computes texture coordinates for each cell of a texture's row-by-column grid, in the same corner
 * order CommonFrame's quads use.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;

public class TextureSplit {
	
	// texture coordinates of each grid cell, 8 floats per cell, row by row
	public static float[] split(Texture texture){
		
		int row = texture.row;
		int col = texture.col;
		
		float[] textures = new float[row * col * CommonFrame.FRAME_TEXTURE_FLOATS];
		
		// Cell size in texture coordinates: the image covers only part of the padded texture, and
		// that part is divided by the cell count.
		float unity = texture.height / texture.wrapheight / row;
		float unitx = texture.width / texture.wrapwidth / col;
		
		int index = 0;
		float y = 0, yy = 0, x = 0;
		for(int i=0;i<row;i++){
			x = 0;
			yy = y + unity;
			for(int j=0;j<col;j++){
				// Corners 0 and 1 share the left x, 0 and 3 the top y, 2 and 3 the right x, and 1
				// and 2 the bottom y, matching CommonFrame's corner order.
				textures[index + 2] = textures[index + 0] = x;
				textures[index + 7] = textures[index + 1] = y;
				x += unitx;
				textures[index + 6] = textures[index + 4] = x;
				textures[index + 5] = textures[index + 3] = yy;
				index += CommonFrame.FRAME_TEXTURE_FLOATS;
			}
			
			// The next row starts where this one's bottom edge ended.
			y = yy;
		}
		
		return textures;
	}

}
