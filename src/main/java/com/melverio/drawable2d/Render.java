/*
 * Draws bitmaps onto the Canvas last passed to setCanvas. It reuses one source Rect and one
 * destination RectF for every call, so no rectangles are allocated per draw. Each drawFrame maps a
 * source region to a destination of the same size, so bitmaps appear unscaled within the canvas's
 * current transform.
 */
package com.melverio.drawable2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public class Render{

	public Canvas canvas = null;
	private Rect srcRect = null;
	private RectF destRect = null;
	
	
	public Render(){
		srcRect = new Rect();
		destRect =  new RectF();
	}
	
    /**
     * Must be called before any drawFrame, because every drawFrame dereferences canvas.
     */
    public void setCanvas(Canvas canvas){
    	this.canvas = canvas;
    }
	
	
	public void drawFrame(Frame source){
		// A frame without a bitmap is skipped, so nothing is drawn.
		if(source.bitmap!=null){
			srcRect.set(source.left, source.top, source.left + source.width, source.top + source.height);
			destRect.set(source.offsetx, source.offsety, source.offsetx + source.width, source.offsety + source.height);

			canvas.drawBitmap(source.bitmap, srcRect, destRect, null);
		}
	}
	
	

	/**
	 * Uses the given width and height instead of the frame's stored size, for example to draw part
	 * of a sprite sheet starting at left/top.
	 */
	public void drawFrame(Frame source, int width, int height){
		if(source.bitmap!=null){
			srcRect.set(source.left, source.top, source.left + width, source.top + height);
			destRect.set(source.offsetx, source.offsety, source.offsetx + width, source.offsety + height);
			
			canvas.drawBitmap(source.bitmap, srcRect, destRect, null);
		}
		
	}
	
	
	/**
	 * Draws the whole bitmap with its top-left corner at the offset.
	 */
	public void drawFrame(Bitmap bitmap,float offsetX,float offsetY){
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		srcRect.set(0, 0, w, h);
		destRect.set(offsetX, offsetY, offsetX + w, offsetY + h);
		
		canvas.drawBitmap(bitmap, srcRect, destRect, null);
		
	}

}
