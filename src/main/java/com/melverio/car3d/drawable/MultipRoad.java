/*
 * Packs up to maxLength road strips into one shared vertex, texture-coordinate and index batch, so
 * all roads draw with a single glDrawElements call. The constructor fills texture coordinates and
 * indices for every strip once and leaves indexNumber at 0, so nothing is drawn until setRoads
 * writes the vertex positions of the first count strips and sets how many indices to use. drawing
 * then binds the texture, applies position and scale, and draws that many indices.
 */
package com.melverio.car3d.drawable;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * a road container for quick draw roads...
 */
public class MultipRoad extends CommonFrame {
	public int maxLength = 0;
	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer normalsBuffer = null;
	protected FloatBuffer textureBuffer = null;
	protected FloatBuffer verticesBuffer = null;
	public MultipRoad(Texture texture, float width, float height, int maxlength) {
		super();
		maxLength = maxlength;
		initAsMultyFrames(maxlength);
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		
		initTexture(texture);

		ByteUtil.fillBuffer(textureBuffer, tectVectexes, maxlength);
		ByteUtil.fillBuffer(indicesBuffer, INDEIE_ARRAY, maxlength, 4);
		
		setSize(width, height);
		aline(-0.5f, 0);
		indexNumber=0;
	}
	
	/**
	 * set 'count' of roads to draw
	 * @param count the count of roads. limited by initalize count.
	 * @param borders array of borders of road. borders length should not smaller than count.
	 */
	public void setRoads(int count, float[] borders){
		if(count > maxLength){
			count = maxLength;
		}
		((Buffer) verticesBuffer).position(0);
		// Each strip reads borders[i] and borders[i + 1], so borders needs count + 1 entries. The
		// strip is inset by 2 at both edges, and its 12 floats (four vertices of three
		// coordinates) are copied from rectVectexes.
		for(int i=0; i < count; i++){
			alineY(2 + borders[i], borders[i + 1] - 2);
			verticesBuffer.put(rectVectexes, 0, 12);
		}
		((Buffer) verticesBuffer).position(0);
		// Six indices (two triangles) per strip: 3 roads give 18 indices.
		indexNumber = count * 6;
	}

	@Override
	public int getIndexNumber() {
		return indexNumber;
	}

	@Override
	public void setIndexNumber(int indexNumber) {
		this.indexNumber = indexNumber;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		perspective.bindTexture(texture);
		gl.glPushMatrix();

		gl.glTranslatef(x + offsetx, y, 0);
		if (scale != 1.0f) {
			gl.glScalef(scale, scale, scale);
		}
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);

		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();
	}
}
