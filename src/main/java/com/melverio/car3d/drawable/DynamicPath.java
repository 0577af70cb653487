/*
 * Builds a flat ribbon mesh of width 2·halfwidth for straight and curved path pieces, two vertices
 * per cross-section and two triangles per quad through addFrustum. left and right hold the vertex
 * indices of the last cross-section, so each addFrustum joins onto whatever addLine or addArc
 * started, and each of those first starts a fresh cross-section. Texture v is 0 on the right edge
 * and 1 on the left, and u runs from 0 to 1 along each piece. Arcs reuse a table of half-circle
 * points computed once in the constructor.
 */
package com.melverio.car3d.drawable;

import android.util.FloatMath;

import com.melverio.game.view3d.DynamicDrawable;

public class DynamicPath extends DynamicDrawable {

	protected float halfwidth = 0;
	protected float radius = 0;

	protected float[] circleCache = null;
	/**
	 * Steps per quarter turn; the constructor recomputes lastIndex from it, so the initial 15 is
	 * replaced.
	 */
	protected int cachelength = 7;
	protected int lastIndex = 15;
	protected float textureUnit = 0;
	protected float unit = 0;
	protected short left = -1;
	protected short right = -1;

	
	public DynamicPath(int maxpoint, float halfwidth, float radius ){
		super(maxpoint);
		this.halfwidth = halfwidth;
		this.radius = radius;
		// With cachelength 7, unit is π/14 and the cache holds 15 entries of four floats (outer x,
		// y, inner x, y) at angles k·unit for k = 0..14; lastIndex 56 points at the last entry.
		unit = (float) (Math.PI / cachelength / 2);
		lastIndex = cachelength * 2 * 4;
		circleCache = new float[lastIndex +4];
		textureUnit = 1f/(cachelength + 2);
		// Outer and inner radii of the ribbon around the arc centre; e.g. radius 50 and halfwidth
		// 5 give 55 and 45.
		rRight = halfwidth + radius;
		rLeft = radius - halfwidth;
		circleCache[0] = 0;
		circleCache[1] = rRight;
		circleCache[2] = 0;
		circleCache[3] = rLeft;
		int index = 4;
		
		float angle = unit;
		// precompute the outer and inner points of a half circle
		for(int i = 1;i<cachelength;i++){
			// Angle 0 lies at (0, r) and angles grow toward (-r, 0), hence x = -sin and y = cos.
			float x =-FloatMath.sin(angle);
			float y =FloatMath.cos(angle);
			
			circleCache[index] = rRight * x;
			circleCache[index + 1] = rRight * y;
			circleCache[index + 2] = rLeft * x;
			circleCache[index + 3] = rLeft * y;
			angle += unit;
			index += 4;
		}
		
		circleCache[index] = -rRight;
		circleCache[index + 1] = 0;
		circleCache[index + 2] = -rLeft;
		circleCache[index + 3] = 0;
		
		// mirror the first half into the second half
		index = 0;
		int i2 = lastIndex;
		// Entry 14 - k is entry k with y negated, which covers π/2 to π because sin(π - a) = sin a
		// and cos(π - a) = -cos a.
		for(int i = 0;i<cachelength;i++){
			circleCache[i2-index] = circleCache[index];
			circleCache[i2-index + 1] = - circleCache[index + 1];
			circleCache[i2-index + 2] = circleCache[index + 2];
			circleCache[i2-index + 3] = - circleCache[index + 3];

			index += 4;
		}
	}
	private float rRight;
	private float rLeft;
	
	

	public void addLine(float fromx, float fromy, float tox, float toy, float ax, float ay) {
		// (ay, -ax)·halfwidth is perpendicular to (ax, ay); e.g. direction (1, 0) and halfwidth 5
		// put the right edge at y - 5 and the left at y + 5.
		float offy = -ax * halfwidth;
		float offx = ay * halfwidth;
		
		right = addPoint(fromx + offx, fromy + offy, 0, 0, 0);
		left = addPoint(fromx - offx, fromy - offy, 0, 0, 1);
		addFrustum(tox + offx, toy + offy, tox - offx, toy - offy, 1);
	}
	
	/**
	 * Negative angles are handled by negating them and walking the cache backward, and forward
	 * again once an arc passes angle zero. reverse swaps which radius feeds the right and left
	 * edges. The exact end angles are computed directly, and the cache fills only the steps
	 * between them.
	 */
	public void addArc(float beginarc, float endarc, float posx, float posy) {
		boolean reverse = false;
		float beginarc_ = beginarc;
		float endarc_ = endarc;
		if (beginarc > endarc) {
			beginarc = -beginarc;
			endarc = -endarc;
			reverse = true;
		}
		
		// Truncation toward zero picks the cache step at or just before beginarc, e.g. count 2 for
		// 0.5/0.224. The loop skips steps that aren't strictly past beginarc and stops before
		// endarc, so only cached points between the exact ends are added.
		int count = (int) (beginarc / unit);
		
		float angle = unit * count;
		int step = 4;
		int index = count * 4;
		// The table covers only non-negative angles, so a negative start walks it from |count|
		// back toward entry 0.
		if(beginarc < 0){
			reverse = !reverse;
			count = -count;
			step = -4;
			index = -index;
		}
		
		// Keeps the start inside the table when beginarc lies beyond π.
		if(index > lastIndex){
			index = lastIndex;
		}

		float x = -FloatMath.sin(beginarc_);
		float y = FloatMath.cos(beginarc_);
		float rx = rRight * x;
		float ry = rRight * y;
		float lx = rLeft * x;
		float ly = rLeft * y;
		float texturex = 0;
		if(reverse){
			right = addPoint(posx + lx, posy + ly, 0, texturex, 0);
			left = addPoint(posx + rx, posy + ry, 0, texturex, 1);
		}else{
			right = addPoint(posx + rx, posy + ry, 0, texturex, 0);
			left = addPoint(posx + lx, posy + ly, 0, texturex, 1);
		}
		
		texturex += textureUnit;
		// side, together with the x negation in the reverse branch, picks the mirror image of a
		// cached entry once the walk has crossed angle zero.
		float side = 1;
		while(angle < endarc){
			if(angle > beginarc){
				rx = side * circleCache[index];
				ry = circleCache[index + 1];
				lx = side * circleCache[index + 2];
				ly = circleCache[index + 3];
				if(reverse){
					addFrustum(posx - lx, posy + ly, posx - rx, posy + ry, texturex);
				}else{
					addFrustum(posx + rx, posy + ry, posx + lx, posy + ly, texturex);
				}
				
			}
			texturex += textureUnit;
			angle += unit;
			index += step;
			// Past angle zero the walk turns forward again, on the other side of the mirror.
			if(index < 0){
				index = -index;
				step = 4;
				side = -1;
			}
		}
		
		x = -FloatMath.sin(endarc_);
		y = FloatMath.cos(endarc_);
		rx = rRight * x;
		ry = rRight * y;
		lx = rLeft * x;
		ly = rLeft * y;
		if(reverse){
			addFrustum(posx + lx, posy + ly, posx + rx, posy + ry, 1);
		}else{
			addFrustum(posx + rx, posy + ry, posx + lx, posy + ly, 1);
		}
	}
	
	
	
	/**
	 * Appends a cross-section at u = texturex, closes the quad with triangles (right, newLeft,
	 * left) and (newLeft, right, newRight), then makes it the current section; right and left must
	 * already come from addLine or addArc.
	 */
	protected void addFrustum(float tRightx, float tRighty, float tleftx, float tlefty, float texturex){
		
		short rightcp = addPoint(tRightx, tRighty, 0, texturex, 0);
		short leftcp = addPoint(tleftx, tlefty, 0, texturex, 1);
		
		addTri(right, leftcp, left);
		addTri(leftcp, right, rightcp);
		left = leftcp;
		right = rightcp;
		
		
	}

	
	
	
	
}
