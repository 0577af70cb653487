/*
 * Draws one bitmap at a position, with optional uniform scale and rotation. draw sets up the
 * canvas transform (translate to x,y, then scale, then rotate) inside a save/restore pair. It then
 * hands itself to Render.drawFrame, which copies the width×height region at left/top to
 * offsetx/offsety in that local space.
 */
package com.melverio.drawable2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Frame implements IDrawable {

	public float x = 0;
	public float y = 0;
	public float scale = 1;
	public float degree = 0;
	public int left = 0;
	public int top = 0;

	public int width = 0;
	public int height = 0;
	public float offsetx = 0;
	public float offsety = 0;
	public Bitmap bitmap = null;

	public Frame() {
	}

	public Frame(Bitmap bps) {
		this.bitmap = bps;
		this.width = bps.getWidth();
		this.height = bps.getHeight();
	}
	
	public Frame(Bitmap bps,float x,float y) {
		this.bitmap = bps;
		this.width = bps.getWidth();
		this.height = bps.getHeight();
		this.x = x;
		this.y = y;
	}

	public void init(Bitmap bps) {
		this.bitmap = bps;
		this.width = bps.getWidth();
		this.height = bps.getHeight();
	}
	
	public void init(Bitmap bps,float x,float y) {
		this.bitmap = bps;
		this.width = bps.getWidth();
		this.height = bps.getHeight();
		this.x = x;
		this.y = y;
	}

	/**
	 * Offsets are fractions of the frame size, so width and height must be set first. For a 40×20
	 * bitmap, aline(-0.5f,-0.5f) gives offsetx -20 and offsety -10, which centres the bitmap on
	 * x,y and makes rotation pivot about its middle.
	 */
	public void aline(float relativex, float relativey) {
		offsetx = width * relativex;
		offsety = height * relativey;
	}
	
	public void alineCenter() {
		aline(-0.5f,-0.5f);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	
	@Override
	public void draw(Render render){
		Canvas canvas = render.canvas;

		// save/restore keeps this frame's translate, scale and rotate from carrying over to later
		// draws on the shared canvas.
		canvas.save();
		canvas.translate(x, y);
		
		if(scale!=1){
			canvas.scale(scale, scale);
		}
		
		if(degree != 0){
			canvas.rotate(degree);
		}

		render.drawFrame(this);

		canvas.restore();
	}

	
}
