/*
 * Plays an IFrames sequence as a sprite animation. update advances a fractional frame position by
 * the step stride times showspeed, and drawing renders the rounded frame index at (x, y).
 * play(count) arms a number of cycles, where -1 loops forever and 0 stops, and finished blocks
 * update from advancing. setFrames supplies both the frames that drawing uses and the frame count
 * that acts as the wrap point.
 */
package com.melverio.car3d.model;

import android.util.Log;

import com.melverio.game.animation.Step;
import com.melverio.game.ui.AbstractDrawable;
import com.melverio.game.ui.IFrames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class FramePlayer extends AbstractDrawable{
	/**
	 * -1 loops without end, a positive value is the number of cycles still to play, and 0 means
	 * the current cycle is the last.
	 */
	public int cycleleft = 0;
	public float frameindex = 0f;
	public int iFrameindex = 0;
	
	public float showspeed = 0f;
	
	protected IFrames frames = null;
	
	public boolean finished = true;
	
	/**
	 * Default used until setFrames replaces it with frames.length().
	 */
	public int maxindex = 3;
	
	public boolean debug = false;
	protected boolean visiable = true;
	
	public FramePlayer(float speed){
		showspeed  = speed;
	}
	public FramePlayer(IFrames frames, float speed){
		showspeed  = speed;
		setFrames(frames);
	}
	
	public void setFrames(IFrames frames){
		this.frames = frames;
		maxindex = frames.length();
	}
	
	@Override
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public boolean isVisiable() {
		return visiable;
	}
	
	public void setVisiable(boolean visiable) {
		this.visiable = visiable;
	}

	public void update(Step step){
		if(finished){
			return ;
		}
		frameindex += step.getStride() * showspeed;
		// Rounding can reach maxindex early. For example, with maxindex 3, 2.6 rounds to 3, so
		// frameindex is only reduced, and a cycle only counted, once it has really passed the end.
		int index = Math.round(frameindex);
		if(index >= maxindex){
			if(cycleleft == -1){
				index = index % maxindex;
				
				if(frameindex >= maxindex){
					frameindex -= maxindex;
				}
			}else{
				// For example, with cycleleft 2 and frameindex 3.2, cycleleft drops to 1, the
				// index wraps to 0 and frameindex becomes 0.2.
				if(cycleleft > 0 && frameindex >= maxindex){
					cycleleft --;
				}
				if(cycleleft == 0){
					finished = true;
					index= 0;
					frameindex = 0;
				}else{
					index = index % maxindex;
					
					if(frameindex >= maxindex){
						frameindex -= maxindex;
					}
				}
			}
		}
		iFrameindex = index;
		if(debug){
			Log.d("car3d", "iFrameindex:" + iFrameindex);
		}
	}
	
	public void keepPlaying(){
		play(-1);
	}
	public void play(){
		play(1);
	}
	
	public void play(int count){
		// Any count below -1 is treated as 0.
		if(count < -1){
			count = 0;
		}
		// A count of 0 leaves finished unchanged, so a running animation keeps going until its
		// index reaches maxindex. At that point update marks it finished and resets it to frame 0.
		if(count == 0 ){
			this.cycleleft = count;
		}else{
			cycleleft = count;
			finished = false;
		}
	}
	

	public void stop(){
		play(0);
	}

	@Override
	public void drawing(GLPerspective gl) {
		if(!this.visiable){
			return ;
		}
		GL10 gl10 = gl.gl;
		gl10.glPushMatrix();
		{
			// The push/pop pair keeps this offset from affecting whatever is drawn next.
			gl10.glTranslatef(x, y, 0);
			if(debug)Log.d("car3d", x + ", " + y + ", index:" + iFrameindex);
			frames.drawing(iFrameindex, gl);
		}
		gl10.glPopMatrix();
	}
	
	public float getFrameindex() {
		return frameindex;
	}
	
	public void setFrameindex(float frameindex) {
		this.frameindex = frameindex;
	}
	
	public boolean isFinished() {
		return finished;
	}
}
