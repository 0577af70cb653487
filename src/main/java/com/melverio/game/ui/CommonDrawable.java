/*
 * Draws an indexed, textured triangle mesh with the fixed-function OpenGL ES 1.x pipeline, reading
 * byte buffers that subclasses fill. The draw translates to the position, then scales, rotates
 * about the z axis and applies the offset, all inside one push/pop of the model-view matrix so
 * that later draws start from the same matrix.
 */
package com.melverio.game.ui;

import com.melverio.game.view.GLPerspective;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class CommonDrawable extends AbstractDrawable {
    
    protected int texture = 0;
    
    protected int indexNumber = 0;

    /**
     * The GL pointer calls read these buffers directly: indices as unsigned shorts, vertices as
     * three floats per point and texture coordinates as two.
     */
    protected ByteBuffer indicesBytes = null;
    protected ByteBuffer normalsBytes = null;
    protected ByteBuffer textureBytes = null;
	protected ByteBuffer verticesBytes = null;
	
	/**
	 * Subclasses check this flag to decide whether vertex data must be copied into the GL buffers
	 * again.
	 */
	protected boolean dirty = true;
	
	public boolean finish = false;
	public boolean visiable = true;
	
	@Override
	public void drawing(GLPerspective perspective) {
		if(!visiable)return;
		GL10 gl = perspective.gl;
		boolean usealhpa = false;
		// Alpha is passed in through the current color, and it is reset to opaque white afterwards
		// so that later draws are not tinted.
		if(alpha != 1f){
			usealhpa = true;
			gl.glColor4f(1f, 1f, 1f, alpha);
		}
		perspective.bindTexture(texture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		
		if(scale != 1f){
			gl.glScalef(scale, scale, scale);
		}
		if(degree != 0f){
			gl.glRotatef(degree, 0f, 0f, 1f);
		}
		// The offset is applied last, so scale and rotation pivot around x,y and not around the
		// mesh's own origin.
		gl.glTranslatef(offsetx, offsety, 0f);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
		// indexNumber is a count of indices, not of triangles: 6 draws one quad.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indicesBytes);
		gl.glPopMatrix();
		if(usealhpa){
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}
	

	/**
	 * @return the texture
	 */
	public int getTexture() {
		return texture;
	}


	/**
	 * @param texture the texture to set
	 */
	public void setTexture(int texture) {
		this.texture = texture;
	}

	/**
	 * @return the dirty
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * @param dirty the dirty to set
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * @return the indexNumber
	 */
	public int getIndexNumber() {
		return indexNumber;
	}

	/**
	 * @param indexNumber the indexNumber to set
	 */
	public void setIndexNumber(int indexNumber) {
		this.indexNumber = indexNumber;
	}

}
