/*
 * Builds a textured triangle fan that approximates a disc split into parts equal wedges, and draws
 * only the first showparts wedges starting from the top. The constructor computes rim vertices
 * around a centre vertex, then maps each vertex into the picture's pixel space for texture
 * coordinates.
 */
package com.melverio.car3d.drawable;

import android.util.FloatMath;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.AbstractDrawable;
import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Pieslice extends AbstractDrawable {
	
	public static final int CCW = 0;
	public static final int CW = 1;

	public int parts = 0;
	public int showparts = 0;
	private int texture = 0;

	private FloatBuffer verticesBuffer = null;

	private FloatBuffer textureBuffer = null;

	public Pieslice(Texture picture,float centerx, float centery, float radius, int parts, int direction){

		this.parts = parts;
		texture = picture.textureIndex;
		
	
		// create vertex buffer
		float[] data = new float[parts * 3 + 6];
		int dindex = 3;
		// The rim starts at PI/2, the top, and steps 2*PI/parts; parts 4 gives 90, 180, 270 and 0
		// degrees. Index 0 stays zero as the fan centre.
		double firstpi = Math.PI / 2.0;
		double deltapar = Math.PI * 2 / parts;
		for(int i=0; i < parts; i++){
			float angle = (float)(i * deltapar + firstpi);
			if(CCW == direction){
				data[dindex]=FloatMath.cos(angle) * radius;
				data[dindex + 1]=FloatMath.sin(angle) * radius;
			}else{
				// CW mirrors x, so the sweep runs the other way round from the top.
				data[dindex]= -FloatMath.cos(angle) * radius;
				data[dindex + 1]=FloatMath.sin(angle) * radius;
			}
			dindex+=3;
		}
		
		// The closing vertex repeats the top point (0, radius), so a full fan ends where it began.
		data[dindex] = 0;
		data[dindex + 1] = radius;
		verticesBuffer = ByteUtil.floatBuffer(data.length);
		verticesBuffer.put(data);
		((Buffer) verticesBuffer).position(0);
		
		
		
		// create texture buffer
		double widthparam = 1.0f / picture.width;
		double heightparam = 1.0f / picture.height;
		float height = picture.height;
		int textureary = data.length / 3 * 2;
		int refindex = 0;
		// Reuses data by writing two floats per vertex at 2k while reading three at 3k, so a
		// vertex is never overwritten before it is read. Each vertex is shifted by the centre, and
		// y is flipped against the picture height.
		for(int i=0; i < textureary; i+=2){
			float x = data[refindex] + centerx;
			float y = data[refindex + 1] + centery;

			data[i] = (float)(x * widthparam * picture.texturex);
			data[i + 1] = (float)((height - y) * heightparam * picture.texturey);
			refindex+=3;
		}
		textureBuffer = ByteUtil.floatBuffer(textureary);
		textureBuffer.put(data, 0, textureary);
		((Buffer) textureBuffer).position(0);
		showparts = 0;
	}
	
	public Pieslice(Texture picture,float centerx, float centery, float radius, int parts){
		this(picture, centerx, centery, radius, parts, CW);
	}

	public Pieslice(Texture picture,float radius, int parts){
		this(picture, picture.width / 2, picture.height / 2, radius, parts);
	}
	
	public void setShowParts(int part){
		if(part > parts){
			showparts = parts;
		}else{
			showparts = part;
		}
	}
	
	@Override
	public void drawing(GLPerspective perspective) {
		// The vertex count is the centre plus showparts + 1 rim points, giving showparts
		// triangles; parts 4 and showparts 4 use 6 vertices and close the circle. Below 3
		// (showparts 0 or negative) nothing is drawn.
		int part = showparts + 2;
		if(part >= 3){
			GL10 gl = perspective.gl;
			perspective.bindTexture(texture);
			gl.glPushMatrix();
			gl.glTranslatef(x, y, z);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, part);
			gl.glPopMatrix();
		}
	}
}
