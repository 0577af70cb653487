/*
 * Manages texture images grouped by a subclass. prepareLoading passes the groups to
 * initPreloading, which flattens them into one array and gives each texture a global index.
 * loadTextures then creates the GL names, and bindTexture decodes each image from assets the first
 * time it is bound. The glloaded flag stops names from being generated twice until clearGLTextures
 * deletes them and marks every texture unloaded.
 */
package com.melverio.game.model3d;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractGLTextures {
	
	public static final String PUBIMGS = "imgs/";
	public static final int GROUP_DEFAULT = 0;
	
	protected String imagePath;
	protected Resources resource;
	protected int[] gltextures = null;
	protected Texture[][] textures = null;
	protected Texture[] texturesAll = null;

	private boolean glloaded = false;
	private boolean debug = false;

	public AbstractGLTextures(String tpath) {
		imagePath = tpath;
	}

	/**
	 * id is the global textureIndex, not an index within a group.
	 */
	public int getGLTexture(int id) {
		return gltextures[id];
	}
	
	public Texture getGLTextureIndex(int id){
		return getGLTextureIndex(GROUP_DEFAULT, id);
	}
	
	public Texture getGLTextureIndex(int group , int id){
		return textures[group][id];
	}
	
	public Texture[] getGLTextureIndexGroup(int id){
		return textures[id];
	}

	public void releaseTexture(GL10 g, int groupId) {
		// This relies on initPreloading giving a group contiguous indices; for example, with group
		// sizes 3 and 2, group 1 deletes 2 names starting at index 3.
		int offset = textures[groupId][0].textureIndex;
		int length = textures[groupId].length;
		g.glDeleteTextures(length, gltextures, offset);
		Texture[] ts = textures[groupId];
		for(int i = 0 ; i < ts.length ; i++){
			ts[i].isLoaded = false;
		}		
	}

	/**
	 * should override in subclass, use initPreloading method to init textures
	 */
	public abstract void prepareLoading(); 


	/**
	 * texturesAll must already be set by initPreloading, because the name array is sized from it.
	 */
	public void loadTextures(Resources r, GL10 g) throws IOException {
		int length = texturesAll.length;
		gltextures = new int[length];
		resource = r;
		genGLTexture(g);
	}

	public void genGLTexture(GL10 g) {
		if (debug) {
			System.out.println("AbstractGLTextures.genGLTexture()");
		}
		if (!glloaded) {
			int length = texturesAll.length;
			g.glEnable(GL10.GL_TEXTURE_2D);
			g.glGenTextures(length, gltextures, 0);

			glloaded = true;
			if (debug) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < length; i++) {
					sb.append(gltextures[i]);
					sb.append(',');
				}
				System.out.println("gltextures:" + sb);
			}
		}
	}

	public void clearGLTextures(GL10 g) {
		if (debug) {
			System.out.println("AbstractGLTextures.clearGLTextures()");
		}
		if (glloaded) {
			g.glDeleteTextures(gltextures.length, gltextures, 0);
			int length = texturesAll.length;
			for (int i = 0; i < length; i++) {
				Texture t = texturesAll[i];
				t.isLoaded = false;
			}

			glloaded = false;
		}
	}

	/**
	 * The first pass counts all textures to size the flat array, and the second fills it in group
	 * order.
	 */
	protected void initPreloading(Texture[][] groups) {
		int imgLength = 0;
		int size = groups.length;
		for(int i = 0 ; i < size ; i++){
			imgLength += groups[i].length;
		}

		int index = 0;
		texturesAll = new Texture[imgLength];
		for(int i = 0 ; i < size ; i++){
			Texture[] group = groups[i];
			for(int j = 0 , l = group.length; j < l; j++){
				groups[i][j].textureIndex = index;
				texturesAll[index++] = groups[i][j];
			}
		}
		// The same Texture objects are reachable through textures[group][j] and through
		// texturesAll[textureIndex].
		textures = groups;
	}

	public void bindTexture(int textref, GL10 gl) {
		assureLoaded(textref, gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[textref]);
	}

	protected void assureLoaded(int textref, GL10 gl) {
		// An image is decoded only while isLoaded is false, so later binds just bind the existing
		// GL name.
		Texture t = texturesAll[textref];
		if (!t.isLoaded) {
			try {
				Bitmap bitmap;
				AssetManager am = resource.getAssets();
				InputStream is;
				// AssetManager.open throws when an asset is missing, so the shared imgs/ folder is
				// tried in the catch.
				try{
					is = am.open(imagePath + t.name);
					if(is == null){
						is = am.open(PUBIMGS + t.name);
					}
				}catch(Exception e){
					is = am.open(PUBIMGS + t.name);
				}

				// 0x2000 is an 8192-byte read buffer.
				BufferedInputStream bin = new BufferedInputStream(is, 0x2000);
				bitmap = BitmapFactory.decodeStream(bin);
				bin.close();
				gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[textref]);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				// Reading the error clears any pending GL error flag.
				gl.glGetError();
				// The bitmap can be recycled after texImage2D because GL holds its own copy of the
				// pixels.
				bitmap.recycle();
				t.isLoaded = true;
			} catch (IOException e) {
				e.printStackTrace();
			}

		} 

	}

}
