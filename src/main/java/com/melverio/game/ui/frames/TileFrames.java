/*
 * Renders a row of up to maxchars texture tiles as one indexed triangle draw. init lays out every
 * quad once, left to right with a margin gap, and loads per-tile texture coordinates cut from the
 * texture. update then picks the tiles for the first count quads and limits the draw to them.
 * drawing recomputes the alignment offset from the current width and applies alpha and the
 * transform.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.ui.SequentTileMapper;
import com.melverio.game.ui.TextureSplit;
import com.melverio.game.ui.TileMapper;
import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TileFrames extends CommonFrame {

	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer verticesBuffer = null;

	public byte[] tileBytes = null;

	public int maxchars = 0;
	public int charcount = 0;
	public float charwidth = 0.0f;

	public float margin = 0.0f;

	protected float percentx = 0.0f;
	protected float percenty = 0.0f;
	
	/**
	 * setMapper ignores null, so this default stays until a non-null mapper is given.
	 */
	protected TileMapper tilemapper = SequentTileMapper.instance;

	public TileFrames(Texture texture, float charWidth, float charHeight,
			float margin, int maxChars) {
		init(texture, charWidth, charHeight, margin, maxChars);
	}

	public TileFrames(Texture texture, float margin, int maxChars) {
		float charWidth = texture.width / texture.col;
		float charHeight = texture.height / texture.row;
		init(texture, charWidth, charHeight, margin, maxChars);
	}

	protected void init(Texture texture, float charWidth, float charHeight,
			float margin, int maxChars) {

		this.maxchars = maxChars;
		this.margin = margin;
		this.texture = texture.textureIndex;
		initAsMultyFrames(maxChars);
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);

		this.width = charWidth;
		this.height = charHeight;
		this.charwidth = charWidth;
		
		alineY(0, -height);
		
		float start = 0.0f;
		float end = 0.0f;
		short v = 0;		
		
		short[] shorts = new short[FRAME_INDEXES];

		verticesBuffer.position(0);
		// With charWidth 10 and margin 2 the quads span x 0–10, 12–22, 24–34; each quad's indices
		// are shifted by v, the count of vertices already written, so they address its own
		// corners.
		for (int i = 0; i < maxChars; i++) {
			end = start + charWidth;
			alineX(start, end);
			start = end + margin;
			verticesBuffer.put(rectVectexes);
			for (int j = 0; j < FRAME_INDEXES; j++) {
				shorts[j] = (short) (INDEIE_ARRAY[j] + v);
			}
			indicesBuffer.put(shorts);
			v += FRAME_POINTS;
		}
		indicesBuffer.position(0);
		verticesBuffer.position(0);

		// The split tile bytes are stored on the texture, so other TileFrames on it reuse them.
		if (texture.tileBytes != null) {
			this.tileBytes = texture.tileBytes;
		} else {
			this.tileBytes = texture.tileBytes = ByteUtil
					.toBytes(TextureSplit.split(texture));
		}
	}
	

	public void setAline(float percentx, float percenty) {
		this.percentx = percentx;
		this.percenty = percenty;
	}
	
	public void setMapper(TileMapper mapper){
		if(mapper != null){
			tilemapper = mapper;
		}
	}

	public void update(int[] charsArray, int index, int count) {

		tilemapper.mapping(charsArray, index, count);
		
		// Tile j is written into slot j - index, so the chosen tiles land on quads 0 to count - 1
		// in order; each charsArray value, after mapping, is used as a tile number.
		textureBytes.position(0);
		int limit = index + count;
		// 32 texture bytes per tile
		for (int j = index; j < limit; j++) {
			textureBytes.put(tileBytes, charsArray[j] * FRAME_TEXTURE_BYTES, FRAME_TEXTURE_BYTES);
		}
		textureBytes.position(0);
		this.width = getWidth(count);
		// Only count quads are drawn; the other quads' vertices stay in the buffer unused.
		this.indexNumber = count * FRAME_INDEXES;
	}

	public float getWidth(int count) {
		// Three tiles of width 10 with margin 2 give 3 * 12 - 2 = 34, since no gap follows the
		// last tile; count 0 gives -margin.
		return count * (charwidth + margin) - margin;
	}

	public void aline(float percentx, float percenty) {
		this.offsetx = width * percentx;
		this.offsety = -percenty * height;
		this.dirty = true;
	}

	public void aline(float paramx, float paramy, float absx, float absy) {
		this.offsetx = absx - width * paramx;
		this.offsety = absy + height * paramy;
		this.dirty = true;
	}

	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		boolean usealpha = false;
		// Re-aligned on every draw because update changes width; percentx -0.5 shifts the row left
		// by half its width.
		aline(percentx, percenty);
		if (alpha != 1) {
			usealpha = true;
			gl.glColor4f(1, 1, 1, alpha);
		}
		perspective.bindTexture(texture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (scale != 1) {
			gl.glScalef(scale, scale, scale);
		}
		if (degree != 0) {
			gl.glRotatef(degree, 0, 0, 1);
		}
		// The offset comes after scale and rotation, so it is scaled and rotated with the tiles
		// around x, y.
		gl.glTranslatef(offsetx, offsety, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT,
				indicesBuffer);

		gl.glPopMatrix();		

		if (usealpha) {
			gl.glColor4f(1, 1, 1, 1);
		}
	}
}
