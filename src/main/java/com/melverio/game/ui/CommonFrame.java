/*
 * Builds one textured quad from four corner points, six indices that form two triangles, and
 * per-corner texture coordinates, with constants giving their sizes in floats and bytes. The aline
 * helpers, size setters and flips edit the corner arrays and mark the frame dirty. drawing calls
 * the update hook first, so a subclass can copy those arrays into its GL buffers just before the
 * draw. The alloc helpers reserve byte buffers for one quad or for many quads laid end to end.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public abstract class CommonFrame extends CommonDrawable {
	
	public static final int FLOAT_TO_BYTES = 4;
	public static final int SHORT_TO_BYTES = 2;

	public static final int FRAME_INDEXES = 6;

	public static final int FRAME_POINTS = 4;
	public static final int FRAME_POINT_FLOATS = 3 * FRAME_POINTS;
	public static final int FRAME_POINT_BYTES = FRAME_POINT_FLOATS * FLOAT_TO_BYTES;

	public static final int FRAME_TEXTURE_FLOATS = 2 * FRAME_POINTS;
	public static final int FRAME_TEXTURE_BYTES = FRAME_TEXTURE_FLOATS * FLOAT_TO_BYTES;

	public static final int FRAME_INDEXE_BYTES = FRAME_INDEXES * SHORT_TO_BYTES;

	/**
	 * Corner order is top-left, bottom-left, bottom-right, top-right, with v growing downward, so
	 * the full texture maps upright.
	 */
	protected static float[]TEXTURE_ARRAY = {0, 0, 0, 1, 1, 1, 1, 0 };
	protected static short[]INDEIE_ARRAY;
	protected static float[]COLORS_ARRAY;
	static{
		INDEIE_ARRAY = new short[FRAME_INDEXES];
		INDEIE_ARRAY[0] = 0;
		INDEIE_ARRAY[1] = 1;
		// Triangles top-left, bottom-left, top-right and bottom-left, bottom-right, top-right
		// together cover the quad.
		INDEIE_ARRAY[2] = 3;
		INDEIE_ARRAY[3] = 1;
		INDEIE_ARRAY[4] = 2;
		INDEIE_ARRAY[5] = 3;
		
		// Opaque white, four floats per corner.
		COLORS_ARRAY = new float[FRAME_POINTS * 4];
		for(int i=0;i < COLORS_ARRAY.length;i += 4){
			COLORS_ARRAY[i] = 1;
			COLORS_ARRAY[i + 1] = 1;
			COLORS_ARRAY[i + 2] = 1;
			COLORS_ARRAY[i + 3] = 1;
		}
	}

	/**
	 * Three floats per corner (x, y, z); only x and y are ever set, so z stays 0.
	 */
	public float[] rectVectexes = null;
	public float[] tectVectexes = null;

	
	protected float texturex = 0;
    protected float texturey = 0;
	
    public CommonFrame(){

    	rectVectexes = new float[FRAME_POINT_FLOATS];
    	tectVectexes = new float[FRAME_TEXTURE_FLOATS];
    	indexNumber = FRAME_INDEXES;
    }
    
    
	public void initAsSingleFrame(){

		textureBytes = ByteUtil.byteBuffer(FRAME_TEXTURE_BYTES);
		verticesBytes = ByteUtil.byteBuffer(FRAME_POINT_BYTES);
		indicesBytes = ByteUtil.byteBuffer(FRAME_INDEXE_BYTES);

	}
	
	/**
	 * Each buffer is sized for frames consecutive quads.
	 */
	public void initAsMultyFrames(int frames){
		textureBytes = ByteUtil.byteBuffer(frames * FRAME_TEXTURE_BYTES);
		verticesBytes = ByteUtil.byteBuffer(frames * FRAME_POINT_BYTES);
		indicesBytes = ByteUtil.byteBuffer(frames * FRAME_INDEXE_BYTES);
	}
    
	/**
	 * 
	 * @param texture
	 */
    public void initTexture(Texture texture) {
        this.texture = texture.textureIndex;
        this.texturex = texture.texturex;
        this.texturey = texture.texturey;
        // Uses width and height as they are at call time; if they are still zero, the corners
        // collapse until setSize runs.
        alineX(0, width);
        alineY(0, -height);
        // texturex and texturey become the right and bottom texture coordinates, so only that part
        // of the texture is sampled.
        alineTextureX(0, this.texturex);
        alineTextureY(0, this.texturey);
        
        dirty = true;
    }

	/**
	 * anchor point
	 * @param percentx
	 * @param percenty
	 */
	public void aline(float percentx, float percenty){
		// The quad spans x from 0 to width and y from 0 down to -height, so offsets of -0.5 width
		// and +0.5 height center it: a 100 by 40 quad gets offset (-50, 20) and spans -50..50 by
		// 20..-20.
		offsetx = width * percentx;
		offsety = -percenty * height;
	}
	
    public void aline(float paramx, float paramy, float absx, float absy){
		// paramx 0.5 with absx 10 shifts the quad left by half its width, then right by 10.
		offsetx = absx - width * paramx;
		offsety = height * paramy + absy;
    }
	
	protected void alineY(float top, float bottom) {
        // Bottom corners are 1 and 2, top corners are 0 and 3; GL y points up, so bottom is the
        // negative value.
        rectVectexes[7] = rectVectexes[4] = bottom;
        rectVectexes[10] = rectVectexes[1] = top;
		
	}

	protected void alineX(float left, float right) {
        rectVectexes[3] = rectVectexes[0] = left;
        rectVectexes[9] = rectVectexes[6] = right;
	}
	
	protected void alineTextureX(float left, float right) {
		tectVectexes[2] = tectVectexes[0] = left;
		tectVectexes[6] = tectVectexes[4] = right;
	}

	protected void alineTextureY(float top, float bottom) {
		tectVectexes[7] = tectVectexes[1] = top;
		tectVectexes[5] = tectVectexes[3] = bottom;
	}

	public void alineCenter() {
		aline(-0.5f, -0.5f);
	}

	public void flipx() {
		// Mirrors about the local origin, before the offset, so with the offset unchanged the quad
		// also moves: a 100-wide quad goes from 0..100 to -100..0.
		for(int i = 0;i < FRAME_POINT_FLOATS;i+=3){
			rectVectexes[i] = -rectVectexes[i];
		}
        dirty = true;
	}

	public void flipy() {
		for(int i = 1;i < FRAME_POINT_FLOATS;i+=3){
			rectVectexes[i] = -rectVectexes[i];
		}
        dirty = true;
	}
	
    @Override
	public void drawing(GLPerspective perspective) {
    	if(!visiable)return;
    	// Called first so vertex data edited since the last frame is in the buffer before
    	// glVertexPointer reads it.
    	this.update();
		GL10 gl = perspective.gl;
		boolean usealhpa = false;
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
		gl.glTranslatef(offsetx, offsety, 0f);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indicesBytes);
		gl.glPopMatrix();
		if(usealhpa){
			gl.glColor4f(1f, 1f, 1f, 1f);
		}

	}
    
    protected void update(){
    	
    }

	
	public void setSize(float width, float height){
		this.width = width;
		this.height = height;
		
		this.alineX(0, width);
        // Rebuilds the corners with the top-left at the origin; any anchor offset set earlier
        // keeps its old value.
        this.alineY(0, -height);
		dirty = true;
	}
	
	public void setWidth(float width){
		this.width = width;
		this.alineX(0, width);		
		dirty = true;
	}
	
	public void setHeight(float cellHeight){
		this.height = cellHeight;
		this.alineY(0, -height);
		dirty = true;
	}
	
	public float getWidth(){
		return width;
	}
	
	public float getHeight(){
		return height;
	}
}
