/*
 * Draws a static level backdrop: upper and lower background strips from the level-4 group, with
 * edge lines from the level-1 group that both use the same texture. The constructor widens the
 * pieces to the screen when the screen exceeds the upper image, and it anchors upper pieces at top
 * and lower pieces at bottom. render draws the backgrounds first and the lines after, each under
 * its own translation, and update does nothing, so the scene never changes.
 */
package com.melverio.car3d.level;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.game.animation.Step;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class LevelRender_4 extends LevelRender {


	public LevelRender_4(GLTextures texture) {
		super(texture, GLTextures.GROUP_LEVEL4);

		top = 0;
		bottom = 0;
		
		bgUp = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL4, GLTextures.LEVEL4_UP));
		bgDown = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL4, GLTextures.LEVEL4_DOWN));
		
		lineUp = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL1, GLTextures.LEVEL1_LINE_UP));
		lineDown = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL1, GLTextures.LEVEL1_LINE_UP));
		
	
		float imagewidth = bgUp.getWidth();
		float screenwidth = GameConstant.screenWidth;
		
		// The test uses the upper background's width alone, so the lower strip is stretched by the
		// same rule even if its own image width differs.
		if(screenwidth > imagewidth){
			lineUp.setWidth(screenwidth);
			lineDown.setWidth(screenwidth);
			
			bgUp.setWidth(screenwidth);
			bgDown.setWidth(screenwidth);
			
		}

		lineUp.aline(-0.5f, -1f);
		lineUp.setPosition(0, top);
		
		bgUp.aline(-0.5f, -1f);
		bgUp.setPosition(0, top);	
		
		lineDown.aline(-0.5f, 0f);
		lineDown.setPosition(0,bottom);

		bgDown.aline(-0.5f, 0f);
		bgDown.setPosition(0,bottom);
		
	}

	
	public Frame lineUp = null;
	public Frame lineDown = null;
	public float speed = 2;
	public float delay = 0;	

	public int framelength = 0;
	
	
	
	
	
	@Override
	public void render(GLPerspective perspective) {
	GL10 gl = perspective.gl;
		
		
		/*draw back*/
		gl.glPushMatrix();
		gl.glTranslatef(0, top, 0);		
		bgUp.drawing(perspective);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(0, bottom, 0);
		bgDown.drawing(perspective);
		gl.glPopMatrix();

		
		/*draw line*/
		gl.glPushMatrix();
		gl.glTranslatef(0, top, 0);
		lineUp.drawing(perspective);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(0, bottom, 0 );
		lineDown.drawing(perspective);
		gl.glPopMatrix();
		

	}

		

	@Override
	public void update(Step step) {
	
			

	}

}
