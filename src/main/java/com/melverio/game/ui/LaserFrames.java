/*
 * Draws a set of untextured trapezoid beams that grow from one point, each with its own angle and
 * start delay. Beam data sits in a flat float array with two slots per beam, angle then start
 * time, filled by addLaser, and end counts the used slots. Each draw rebuilds the shared vertex
 * buffer once per beam from timeused; nothing here advances timeused except reset, which zeroes
 * it.
 */
package com.melverio.game.ui;

import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class LaserFrames extends Frame {
	
	
	private static final int DEGREE = 0;
	private static final int STARTTIME = 1;
	private static final int UNIT = 2;

	public float widthHeightRate = 0;

	public float wideRate = 0;

	public float baselength = 0;
	
	public float speed = 100;
	
	public float maxDelay = 0;
	
	public float timeused = 0;
	
	public float[] lasers = null;
	
	public int end = 0;
	
	public float testDegree = 0;
	
	/**
	 * This field hides CommonFrame's rectVectexes, so the inherited corner array and update are
	 * not what shapes the beams.
	 */
	protected float[] rectVectexes = null;

	public LaserFrames(float[] lasers, int end) {
		super();
		this.colorBuffer = ByteUtil.floatBuffer(16);
		colorBuffer.put(COLORS_ARRAY);
		colorBuffer.position(0);

		rectVectexes = new float[FRAME_POINT_FLOATS];
		this.lasers = lasers;
		this.end = end;
	}
	
	/**
	 * With end 0, this writes slots 0 and 1 and returns 2; the array needs two free slots past
	 * end.
	 */
	public static int addLaser(float[] lasers, int end, float delay, float degree){
		lasers[end + STARTTIME] = delay;
		lasers[end + DEGREE] = degree;
		
		return end + UNIT;
	}
	
	 @Override
	public void drawing(GLPerspective perspective) {
    	
	   GL10 gl = perspective.gl;
		
		gl.glPushMatrix();

		gl.glTranslatef(x, y, 0);

		float degree, delay;
		
		for(int i=0;i<end;i+=UNIT){
			degree = lasers[i + DEGREE];
			delay = lasers[i + STARTTIME];
			
			// lasers not yet started are skipped
			float diff = timeused - delay;
			if(diff < 0)continue;
			
			// With baselength 10, speed 100, diff 0.5, wideRate 0.2 and widthHeightRate 0.5:
			// height 60, top width 10, base width 10 + 30 = 40.
			float baseheigth = baselength + diff * speed;
			float topwidth = diff * speed * wideRate;
			float basewidth = topwidth + widthHeightRate * baseheigth;
			
			// The narrow edge lies on y = 0 at the laser origin, and the wide edge extends down to
			// -baseheigth, so the beam widens away from the origin.
			rectVectexes[0] = -topwidth / 2f;
			rectVectexes[1] = 0;
			rectVectexes[3] = -basewidth / 2f;
			rectVectexes[4] = -baseheigth;
			rectVectexes[6] = -rectVectexes[3];
			rectVectexes[7] = -baseheigth;
			rectVectexes[9] = -rectVectexes[0];
			rectVectexes[10] = 0;
		
			
			verticesBuffer.position(0);
			// Every beam reuses one buffer, so it is refilled and rewound before each draw call.
			verticesBuffer.put(rectVectexes, 0, FRAME_POINT_FLOATS);
			verticesBuffer.position(0);
			
			// Texturing is off, so the beam takes its color from the per-vertex color array.
			gl.glDisable(GL10.GL_TEXTURE_2D);	
			
			gl.glPushMatrix();
			gl.glRotatef(degree, 0, 0, 1);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indicesBuffer);
			gl.glPopMatrix();
			
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
		
		gl.glPopMatrix();
	}
	 
	 /**
	  * Two floats per beam.
	  */
	 public static float[] createLaser(int maxlasers){
		 return new float[maxlasers *  UNIT];
	 }

	public void reset(float[] lasers, int end) {
		this.lasers = lasers;
		this.end = end;
		timeused = 0;
	}


}
