/*
 * Draws a solid-colored, untextured rectangle whose opacity a is clamped into 0..1 by setAlhpa;
 * nothing is drawn while a is zero or below. The rectangle is placed by x and y only, so offset,
 * scale, rotation and z have no effect here.
 */
package com.melverio.game.ui;

import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class MaskFrame extends Frame {


	public float r = 0;
	public float g = 0;
	public float b = 0;
	public float a = 0;
	
	float[] _colors = null;
	
	public MaskFrame(float r,float g,float b,float a,float gameWidth, float gameHeight) {
		super();
		this.width = gameWidth;
		this.height = gameHeight;
		// Corners run from the top-left at the origin, so the rectangle extends right and down
		// from x,y.
		setSize(gameWidth, gameHeight);
		
		_colors = new float[ FRAME_POINTS * 4];
		for(int i=0;i < _colors.length;i+=4){
			_colors[i] = r;
			_colors[i + 1] = g;
			_colors[i + 2] = b;
			// Per-vertex alpha stays 1; translucency is passed separately through the current
			// color in drawing.
			_colors[i + 3] = 1;
		}
		
		this.colorBuffer = ByteUtil.floatBuffer( FRAME_POINTS * 4);
		colorBuffer.put(_colors);
		colorBuffer.position(0);
		
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	@Override
	public void drawing(GLPerspective perspective) {
    	// Runs before the early return, so vertex data is refreshed even while the mask is hidden.
    	this.update();
    	if(a <= 0)return;
    	
		GL10 gl = perspective.gl;

		gl.glPushMatrix();

		gl.glTranslatef(x, y, 0);
		
		boolean usealhpa = false;
		if(a != 1f){
			usealhpa = true;
			gl.glColor4f(1, 1f, 1f, a);
		}
		
		gl.glDisable(GL10.GL_TEXTURE_2D);	
		
		gl.glPushMatrix();

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		if(usealhpa){
			gl.glColor4f(1, 1f, 1f, 1f);
		}
 
		gl.glPopMatrix();
	}
	
	public void setAlhpa(float a){
		// For example, 1.5 becomes 1 and -0.2 becomes 0.
		if(a > 1.0f){
			this.a = 1;
		}else if(a < 0){
			this.a = 0;
		}else{
			this.a = a;
		}
	}
	
	
}
