/*
 * Serializable holder for one movement path: start and end points, a direction vector, an arc
 * centre, radius and angle range, progress values (moved, radian, plumb), a type code and a finish
 * flag. reset clears only progress, type and finish and leaves the geometry in place, while
 * cloneTo copies every field into another instance.
 */
package com.melverio.car3d.drawable;

import java.io.Serializable;

public class Path implements Serializable{

	/**
	 * for serailizable.
	 */
	private static final long serialVersionUID = 5240160752513483120L;

	/**
	 * -1 is the value reset restores when no type is set.
	 */
	public int type = -1;
	public boolean finish = false;
	public float startx = 0;
	public float starty = 0;
	// current moved distance;
	public float moved = 0;
	public float maxlength = 0;
	public float vectorx = 0;
	public float vectory = 0;
	
	public float endx = 0;
	public float endy = 0;

	public float centerx = 0;
	public float centery = 0;
	public float radius = 0;
	public float radianstart = 0;
	public float radianend = 0;
	public float radian = 0;
	
	public float plumb = 0;
	
	public void reset(){
		finish = false;
		type = -1;
		moved = 0;
		plumb = 0;
		radian = 0;
	}
	
	public void cloneTo(Path inst){
		inst.finish = finish;
		inst.type = type;
		
		inst.centerx = centerx;
		inst.centery = centery;
		
		inst.startx = startx;
		inst.starty = starty;
		inst.endx = endx;
		inst.endy = endy;
		inst.moved = moved;
		inst.maxlength = maxlength;
		inst.plumb = plumb;
		inst.radian = radian;
		inst.radianstart = radianstart;
		inst.radianend = radianend;
		inst.radius = radius;
		inst.vectorx = vectorx;
		inst.vectory = vectory;
	}
}
