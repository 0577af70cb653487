/*
 * Keeps a window of Frame objects inside a given array, from start up to end = start + length, and
 * draws one of them per call under its own position, scale and rotation. setIndex picks the frame
 * that the one-argument drawing call renders. Alignment and flip calls go to every frame in the
 * window, changing those Frame objects themselves.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.ui.Frame;
import com.melverio.game.ui.IFrames;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view3d.IDrawAble;

import javax.microedition.khronos.opengles.GL10;

public class Frames implements IDrawAble, IFrames {

	public Frame[] framearr = null;
	public int frameindex = 0;
	public int start = 0;
	public int end = 0;
	public int length = 0;
	public float x = 0f;
	public float y = 0f;
	public float scale = 1;
	public float degree = 0f;
	public float alpha = 0f;

	public Frames(Frame[] frames) {
		this.framearr = frames;
		this.start = 0;
		this.length = frames.length;
		this.end = this.length;
	}

	/**
	 * Neither start nor length is checked against frames.length; start 4 and length 3 give end 7,
	 * covering indexes 4 to 6.
	 */
	public Frames(Frame[] frames, int start, int length) {
		this.framearr = frames;
		this.start = start;
		this.length = length;
		this.end = this.start + this.length;
	}

	/**
	 * index counts from start, so index 0 draws framearr[start]; push and pop keep the transform
	 * to this frame, and scale 1 or degree 0 skip their GL calls.
	 */
	public void drawing(int index, GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		if (scale != 1) {
			gl.glScalef(scale, scale, scale);
		}
		if (degree != 0) {
			gl.glRotatef(degree, 0, 0, 1);
		}
		framearr[start + index].drawing(perspective);
		gl.glPopMatrix();
	}

	public void drawing(GLPerspective perspective) {
		drawing(frameindex, perspective);		
	}

	public void aline(float percentx, float percenty) {
		for (int i = start; i < end; i++) {
			framearr[i].aline(percentx, percenty);
		}
	}
	
	public void alineCenter(){
		aline(-0.5f, -0.5f);
	}
	
	public void aline(float paramx, float paramy, float absx, float absy) {
		for (int i = start; i < end; i++) {
			framearr[i].aline(paramx, paramy, absx, absy);
		}
	}

	public void flipx() {
		for (int i = start; i < end; i++) {
			framearr[i].flipx();
		}
	}

	public void flipy() {
		for (int i = start; i < end; i++) {
			framearr[i].flipy();
		}
	}

	public int length() {
		return this.length;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setIndex(int i) {
		frameindex = i;		
	}

}
