/*
 * Base for drawables that carry a position, a uniform scale and a rotation angle about an axis;
 * drawModel issues the textured draw.
 */
package com.melverio.game.object3d;

import com.melverio.game.model3d.Model;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view3d.IDrawAble;

import javax.microedition.khronos.opengles.GL10;

public abstract  class AbstractModelDrawable implements IDrawAble{
	
    public float x = 0, y = 0, z=0;
    public float scale = 1.0f;
    /**
     * The axis defaults to z, so by default degree rotates in the x-y plane.
     */
    public float aix_x = 0 ,aix_y = 0, aix_z =1;
    public float degree = 0; 

	
	/**
	 * Vertices are read as 3 floats each and texture coordinates as 2; the index count is the
	 * index buffer's capacity, and normals are not passed.
	 */
	public static void drawModel(int textId, Model model, GLPerspective glp) {
		if (model.exist) {
			GL10 gl = glp.gl;
			glp.bindTexture(textId);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, model.textureBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.verticesBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, model.indicesBuffer.capacity(),
					GL10.GL_UNSIGNED_SHORT, model.indicesBuffer);
		}
	}
	
	public void setPosition(float x1 , float y1 , float z1){
		x = x1;
		y = y1;
		z = z1;
	}


}
