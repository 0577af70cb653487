/*
 * Plays a run of textures on one quad: drawing with an index swaps in the texture id of
 * textures[start + index] and then draws as a Frame. Every frame reuses the size and texture
 * coordinates taken from textures[start].
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.view.GLPerspective;

public class TextureFrames extends Frame implements IFrames{
	
	public Texture[] textures = null;

	public int start = 0;
	
	public int end = 0;
	
	public int length = 0;

	public TextureFrames(Texture[] textures, int start, int length) {
		super(textures[start]);
		this.textures = textures;
		this.start = start;
		this.length = length;
		// end is exclusive, so valid indices for drawing run from 0 to length - 1.
		end = start + length;
	}

	public TextureFrames(Texture[] textures){
		this(textures, 0, textures.length);
	}

	@Override
	public void drawing(int index, GLPerspective perspective){
		texture = textures[start + index].textureIndex;
		drawing(perspective);
	}
	
	@Override
	public int length(){
		return length;
	}

}
