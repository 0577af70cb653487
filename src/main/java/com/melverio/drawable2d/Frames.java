/*
 * Holds several bitmaps with one shared position, scale and rotation. Per-bitmap sizes and offsets
 * are kept in flat arrays where entry 2i is the x value and 2i+1 the y value for bitmap i. The
 * aline and offset methods rewrite the offset of each bitmap in turn.
 */
package com.melverio.drawable2d;

import android.graphics.Bitmap;

public class Frames implements IDrawable {

	public float x = 0;
	public float y = 0;
	public float scale = 1;
	public float degree = 0;
	public int left = 0;
	public int top = 0;
	public Bitmap[] bitmaps = null;
	public float[] offsets = null;
	public int[] size = null;
	public int length = 0;
	public int index = 0;

	public Frames() {
	}

	public Frames(Bitmap[] bps) {
		this.bitmaps = bps;
		length = bps.length;
		size = new int[length*2];
		int m = 0;
		for(int i=0;i< length;i++){
			size[m] = bps[i].getWidth();
			size[m+1] = bps[i].getHeight();
			m = m + 2;
		}
		offsets = new float[length*2];
	}

	/**
	 * Needs the arrays built by the array constructor; after the no-argument constructor, offsets
	 * and size are null.
	 */
	public void aline(float relativex, float relativey) {
		int m = 0;
		for(int i=0;i< length;i++){
			offsets[m] = size[m] * relativex;
			offsets[m+1] = size[m+1] * relativey;
			m = m + 2;
		}
	}
	
	/**
	 * Puts each bitmap's relative anchor on the target point. A 10×10 bitmap with
	 * aline(0.5f,0.5f,100,50) gets offsets 100-5=95 and 50-5=45.
	 */
	public void aline(float relativex,float relativey, float targetx,float targety){
		int m = 0;
		for(int i=0;i< length;i++){
			offsets[m] = targetx - size[m] * relativex;
			offsets[m+1] = targety - size[m+1] * relativey;
			m = m + 2;
		}
	}

	/**
	 * Adds to the existing offsets instead of replacing them, so it is applied after an aline
	 * call.
	 */
	public void offset(float x,float y){
		int m = 0;
		for(int i=0;i< length;i++){
			offsets[m] += x;
			offsets[m+1] += y;
			m = m + 2;
		}
	}
	
	
	public void alineCenter() {
		aline(-0.5f, -0.5f);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void draw(Render renderer) {
	}
	
	
	public void drawBitmap(Render renderer,int idx){
	}
	
	public void draw(Render render,int type){
		
	}
	
	public int getLength() {
		return length;
	}

	/**
	 * Only changes the loop bound. It must not exceed the bitmap count given to the constructor,
	 * because the loops index size and offsets up to 2*length.
	 */
	public void setLength(int length) {
		this.length = length;
	}
	

}
