/*
 * Collects textured triangles in arrays and draws them with one indexed GL call: callers reset,
 * add points, add triangles that use the returned point indices, call update to copy the arrays
 * into the native buffers, and then draw. Arrays and buffers are sized once for maxpoint vertices
 * and maxpoint triangles.
 */
package com.melverio.game.view3d;

import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DynamicDrawable implements IDrawAble {
	public static final int POINT_SIZE = 3;
	public static final int TEXTURE_SIZE = 2;

	protected int texture = 0;

	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer normalsBuffer = null;
	protected FloatBuffer textureBuffer = null;
	protected FloatBuffer verticesBuffer = null;

	protected float[] vertexeArray = null;
	protected float[] textureArray = null;
	protected short[] indexArray = null;

	protected short vertexesIndex = 0;
	protected int textureIndex = 0;
	protected int indexIndex = 0;

	protected boolean dirty = true;

	protected int indexNumber = 0;

	protected int maxpoint = -1;

	/**
	 * Capacity is fixed here with a floor of 8; adding more than maxpoint points or triangles
	 * throws ArrayIndexOutOfBoundsException, as nothing grows.
	 */
	public DynamicDrawable(int maxpoint) {
		if (maxpoint < 8) {
			maxpoint = 8;
		}
		verticesBuffer = ByteUtil.floatBuffer(maxpoint * POINT_SIZE);
		((Buffer) verticesBuffer).position(0);

		textureBuffer = ByteUtil.floatBuffer(maxpoint * TEXTURE_SIZE);
		((Buffer) textureBuffer).position(0);

		indicesBuffer = ByteUtil.shortBuffer(maxpoint * 3);
		((Buffer) indicesBuffer).position(0);

		vertexeArray = new float[maxpoint * POINT_SIZE];
		textureArray = new float[maxpoint * TEXTURE_SIZE];
		indexArray = new short[maxpoint * 3];
		this.maxpoint = maxpoint;
	}

	public DynamicDrawable(int texture, int maxpoint) {
		this(maxpoint);
		this.texture = texture;
	}

	/**
	 * Only rewinds the counters; old data stays in the arrays until later adds overwrite it.
	 */
	public void reset() {
		textureIndex = 0;
		vertexesIndex = 0;
		indexIndex = 0;
	}

	/**
	 * Vertex and texture counters advance together, so the returned index addresses both; a quad
	 * added as points 0 to 3 with addTri(0,1,2) and addTri(0,2,3) leaves indexIndex at 6.
	 */
	public short addPoint(float x, float y, float z, float textureX, float textureY) {
		int index = vertexesIndex * POINT_SIZE;
		vertexeArray[index] = x;
		vertexeArray[index + 1] = y;
		vertexeArray[index + 2] = z;

		index = textureIndex * TEXTURE_SIZE;
		textureArray[index] = textureX;
		textureArray[index + 1] = textureY;

		textureIndex++;

		return vertexesIndex++;
	}

	public void addTri(short x, short y, short z) {
		indexArray[indexIndex] = x;
		indexArray[indexIndex + 1] = y;
		indexArray[indexIndex + 2] = z;
		indexIndex += 3;
	}

	/**
	 * Each put writes from position 0, where the previous rewind left it, and the rewind
	 * afterwards lets GL read from the start.
	 */
	public void update() {

		verticesBuffer.put(vertexeArray, 0, vertexesIndex * POINT_SIZE);
		((Buffer) verticesBuffer).position(0);

		textureBuffer.put(textureArray, 0, textureIndex * TEXTURE_SIZE);
		((Buffer) textureBuffer).position(0);

		indicesBuffer.put(indexArray, 0, indexIndex);
		((Buffer) indicesBuffer).position(0);
	}

	@Override
	public void drawing(GLPerspective perspective) {
		perspective.bindTexture(texture);
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTexCoordPointer(TEXTURE_SIZE, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glVertexPointer(POINT_SIZE, GL10.GL_FLOAT, 0, verticesBuffer);
		// The count comes from indexIndex, so update must run after the last addTri for
		// indicesBuffer to hold that many indices.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexIndex, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();
	}

	public int getTexture() {
		return texture;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public short getVertexesIndex() {
		return vertexesIndex;
	}

	public void setVertexesIndex(short vertexesIndex) {
		this.vertexesIndex = vertexesIndex;
	}

	public int getIndexIndex() {
		return indexIndex;
	}

	public void setIndexIndex(int indexIndex) {
		this.indexIndex = indexIndex;
	}

}
