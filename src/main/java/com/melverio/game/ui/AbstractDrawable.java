/*
 * Holds the transform state shared by drawables: position, an anchor offset, size, uniform scale,
 * rotation in degrees and alpha. Subclasses read these fields when drawing, and the setters here
 * only store values.
 */
package com.melverio.game.ui;

import com.melverio.game.view3d.IDrawAble;

public  abstract class AbstractDrawable  implements IDrawAble{
	
	public float x = 0;
    public float y = 0;
    public float z = 0;
    
    /**
     * Drawing subclasses apply this offset after scale and rotation, so it moves the shape in its
     * own local frame relative to x and y.
     */
    protected float offsetx = 0;
    protected float offsety = 0;
    
    protected float width = 0;
    protected float height = 0;
    
    public float scale = 1;
    public float degree = 0;
	public float alpha = 1f;
    
    public void  setPosition(float x, float y){
    	this.x = x;
    	this.y = y;
    }
    
    public void  setPosition(float x, float y, float z){
    	this.x = x;
    	this.y = y;
    	this.z = z;
    }
    
    public void setOffset(float x, float y){
    	this.offsetx = x;
    	this.offsety = y;
    }

	public float getOffsety() {
		return offsety;
	}

	public void setOffsety(float offsety) {
		this.offsety = offsety;
	}

	public float getOffsetx() {
		return offsetx;
	}

	public void setOffsetx(float offsetx) {
		this.offsetx = offsetx;
	}
	


}
