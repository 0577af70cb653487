package com.melverio.game.model3d;

public class Texture {
	

	public String name;
	/**
	 * For example, a 100-wide texture in a 128-wide image gives texturex 0.78125.
	 */
	public float texturex = 0, texturey = 0; // share of the image width and height
												// covered by the texture
	public float width = 0, height = 0; // width and height of the texture
	public float wrapwidth = 0, wrapheight = 0; // image width and height
	public int row = 1, col = 1; // texture row num and colomn num
	public byte[] tileBytes = null;
	public boolean isLoaded;
	public int textureIndex = 0;

	/**
	 * ww and wh must be nonzero; float division by zero gives Infinity or NaN, not an exception.
	 */
	public Texture(String n, float w, float h, float ww, float wh) {
		name = n;
		width = w;
		height = h;
		wrapwidth = ww;
		wrapheight = wh;
		texturex = w / ww;
		texturey = h / wh;
	}
	
	public Texture(String n, float w, float h, float ww, float wh , int r, int c) {
		this(n,w,h,ww,wh);
		row = r;
		col = c;
	}
	
	
	public void setTiles(int r, int c) {
		row = r;
		col = c;
	}	

}
