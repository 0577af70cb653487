/*
 * Holds the GL handle and texture loader used for rendering: the constructor readies the loader,
 * initTextures sets up GL state for the screen size and then loads textures, and viewOrtho or
 * viewPerspective set the matrices before drawing. viewOrtho draws through the gl field, so
 * setupView must run first; when TEST is set that field is a matrix-counting wrapper read by
 * resetTest and printTest.
 */
package com.melverio.game.view;

import android.content.res.Resources;
import android.opengl.GLU;
import android.util.FloatMath;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.game.GameSettings;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class GLPerspective {


	/** when set, GL calls go through a GlWrapper that counts matrices */
	public static boolean TEST = false;
	/**
	 * Unwrapped handle from the last setupView; bindTexture goes through it, so texture binds
	 * bypass the counting wrapper.
	 */
	private GL10 _gl = null;
	
	public GL10 gl = null;
	public GlWrapper glwrapper = null;
	
	private GLTextures gltexture = null;

	public GLPerspective(GLTextures _gltexture) {
		gltexture = _gltexture;
		gltexture.prepareLoading();
	}
	
	public void initTextures(Resources res, GL10 gl) {		
		setupView(gl, GameSettings.screenWidth, GameSettings.screenHeight);
		try {
			gltexture.loadTextures(res, gl);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**sets up the GL state used for drawing*/
	public void setupView(GL10 gl10, float _w, float _h) {
		
		/**wrap GL when testing*/ 
		_gl = gl10;
		if(TEST){
			glwrapper = new GlWrapper(_gl);
			this.gl = glwrapper;
		}else{
			this.gl = _gl;
		}
		gl.glClearDepthf(1.0f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0, 0, 0, 0);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		// These client arrays stay enabled from here on, so drawing code such as
		// DynamicDrawable.drawing only has to set the pointers.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}

	public void viewPort(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}
	
	public void viewOrtho(float width, float height){

		float	fWidthb2 = width/2f;
		float	fHeightb2= height/2f;
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		float sina = FloatMath.sin(GameConstant.VIEW_ANGLE);
		float cosa = FloatMath.cos(GameConstant.VIEW_ANGLE);
		
		gl.glOrthof(-fWidthb2, fWidthb2, -fHeightb2, fHeightb2, -300, 310);
		// The eye sits 100 units from the origin on an axis tilted by VIEW_ANGLE (radians) from +z
		// toward +y, with the up vector perpendicular to it; at angle 0 the eye is (0,0,100) with
		// up (0,1,0).
		GLU.gluLookAt(gl, 0, 100 * sina, 100 * cosa, 0, 0, 0, 0, cosa, -sina);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

	}

	public void viewPerspective(GL10 gl) {
		// view
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	public void resetTest(){
		if(TEST){
			glwrapper.matrixcount = 0;
		}
	}

	public void printTest(){
		if(TEST){
			System.out.println("Matirx count:"+glwrapper.matrixcount);
		}
	}
	
	public void bindTexture(int id){
		gltexture.bindTexture(id, _gl);
	}

	public GLTextures getGltexture() {
		return gltexture;
	}

	public void setGltexture(GLTextures gltexture) {
		this.gltexture = gltexture;
	}
}
