/*
 * Holds one mesh's GL buffers as filled by loadModel; when exist is false, drawModel skips it.
 */
package com.melverio.game.model3d;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Model {

	public ShortBuffer indicesBuffer;

	public FloatBuffer verticesBuffer;

	public float[] vector;

	public FloatBuffer textureBuffer;
	
	public FloatBuffer normalsBuffer;

	public boolean exist = false;

	public int textureId = -1;
	
}
