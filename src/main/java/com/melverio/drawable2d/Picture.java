/*
 * Holds a bitmap with a drawing offset and a size. The one-argument constructor takes the bitmap's
 * own size and a zero offset; the other takes every value as given.
 */
package com.melverio.drawable2d;

import android.graphics.Bitmap;

public class Picture {
	
	public Picture(Bitmap bps){
		offsetx = 0;
		offsety = 0;
		this.width = bps.getWidth();
		this.height = bps.getHeight();
		bitmap = bps;
	}
	
	public Picture(Bitmap bps,float offsetx,float offsety,float width,float height){
		this.offsetx = offsetx;
		this.offsety = offsety;
		this.width = width;
		this.height = height;
		bitmap = bps;
	}

	public float width = 0;
	public float height = 0;
	public float offsetx = 0;
	public float offsety = 0;
	public Bitmap bitmap = null;
}
