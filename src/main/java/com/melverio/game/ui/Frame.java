/*
 * A single quad whose byte buffers are used through float and short views from ByteUtil. Indices
 * are written once in each constructor, texture coordinates are written once from either the
 * full-texture table or the texture's own extent, and update copies the corner array into the
 * vertex buffer whenever dirty is true.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.utils.ByteUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Frame extends CommonFrame {
	
	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer normalsBuffer = null;
	protected FloatBuffer textureBuffer = null;
	protected FloatBuffer verticesBuffer = null;
	
    protected FloatBuffer colorBuffer = null;

	public Frame(){
		super();
		
		initAsSingleFrame();
		
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		
		indicesBuffer.put(INDEIE_ARRAY);
		// put advances the position, so it is reset to 0 for GL to read from the first index.
		indicesBuffer.position(0);
		
		textureBuffer.put(TEXTURE_ARRAY);
		textureBuffer.position(0);
	}
	
	public Frame(int textureId, float width, float height){
		super();
		
		initAsSingleFrame();
		this.verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		this.textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		this.indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);

		// The full 0..1 texture range is mapped, so the whole texture image covers the quad.
		texture = textureId;
		
		this.texturex = 1.0f;
		this.texturey = 1.0f;
		textureBuffer.put(TEXTURE_ARRAY);
		textureBuffer.position(0);
        
		setSize(width, height);

		alineCenter();
	}

	
	public Frame(Texture gltexture) {
		super();
		
		initAsSingleFrame();
		this.verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		this.textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		this.indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);

		// Fills the texture-coordinate corners from the texture's extent before they are copied,
		// so the copy on the next line sees them.
		initTexture(gltexture);
		textureBuffer.put(tectVectexes);
		textureBuffer.position(0);
        
		// Sizes the quad to the texture's pixel size, then centers the anchor.
		setSize(gltexture.width, gltexture.height);
		
		alineCenter();
	}
	
    @Override
    public void update(){
    	// The flag is not cleared here, so the copy runs on every draw while it stays true.
    	if(dirty){
    		verticesBuffer.put(rectVectexes);
    		verticesBuffer.position(0);
    	}
    }
    
    public float[] getVectors(){
    	// Returns the live array: edits show up only after dirty is set, because update copies
    	// only then.
    	return rectVectexes;
    }



}
