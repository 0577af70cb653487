/*
 * Draws upper and lower background strips with edge lines, plus a rotating wheel image placed in
 * the upper half. The constructor computes one scale factor from the screen and image widths and
 * uses it to move the wheel's horizontal position outward along with the stretched strips. update
 * advances the rotation angle, and render copies it into the wheel just before drawing it under
 * the top translation, ahead of the upper line.
 */
package com.melverio.car3d.level;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.game.animation.Step;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class LevelRender_5 extends LevelRender {

	public LevelRender_5(GLTextures texture) {
		super(texture, GLTextures.GROUP_LEVEL5);

		top = 0;
		bottom = 0;
		
		bgUp = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL5, GLTextures.LEVEL5_UP));
		bgDown = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL5, GLTextures.LEVEL5_DOWN));
		
		lineUp = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL1, GLTextures.LEVEL1_LINE_UP));
		lineDown = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL1, GLTextures.LEVEL1_LINE_UP));
		
		whell = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL5, GLTextures.LEVEL5_WHELL));
		
		float imagewidth = bgUp.getWidth();
		float screenwidth = GameConstant.screenWidth;
		
		float scale = 1.0f;
		if(screenwidth > imagewidth){
			// E.g. a screen of 800 over an image of 640 gives scale 1.25, so the wheel lands at x
			// = -142.5 instead of -114; on narrower screens scale stays 1 and nothing is
			// stretched.
			scale = screenwidth / imagewidth;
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
		

		whell.alineCenter();
		

		whell.setPosition(scale* -114, top + 75);
		
	
		
	}

	
	public Frame lineUp = null;
	public Frame lineDown = null;
	public float speed = 2;

	private float degree = 0;
	private Frame whell;
	
	
	
	
	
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
		
		whell.degree = degree;
		whell.drawing(perspective);
		
		lineUp.drawing(perspective);
		
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		gl.glTranslatef(0, bottom, 0 );
		lineDown.drawing(perspective);
		gl.glPopMatrix();
	}




	@Override
	public void update(Step step) {
		// The angle grows by 2 per stride unit, and one subtraction wraps it, e.g. 359 + 2 becomes
		// 1; this keeps it in range only while a single step adds no more than 360.
		degree += speed * step.getStride();
		if(degree > 360){
			degree -=360;
		}
	}

}
