/*
 * Draws a level backdrop of upper and lower background strips with edge lines, plus a sea
 * animation that plays and then rests for a random pause. The constructor stretches the pieces to
 * the screen and anchors upper ones at top and lower ones at bottom. render draws the backgrounds,
 * then the sea, then the lines, each inside its own matrix push/pop, and update drives the sea
 * player.
 */
package com.melverio.car3d.level;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.model.FramePlayer;
import com.melverio.game.animation.Step;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.Frames;
import com.melverio.game.view.GLPerspective;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class LevelRender_3 extends LevelRender{

	public LevelRender_3(GLTextures texture) {
		super(texture, GLTextures.GROUP_LEVEL3);

		top = 0;
		bottom = 0;
		
	
		Texture[] tarr = texture.getGLTextureIndexGroup(GLTextures.GROUP_LEVEL3);
		
		bgUp = new Frame(tarr[GLTextures.LEVEL3_BACKGROUND_UP]);
		bgDown = new Frame(tarr[GLTextures.LEVEL3_BACKGROUND_DOWN]);
		
		lineUp = new Frame(tarr[GLTextures.LEVEL3_LINE_DOWN]);
		lineDown = new Frame(tarr[GLTextures.LEVEL3_LINE_DOWN]);
		
		
		
	
		float imagewidth = bgUp.getWidth();
		float screenwidth = GameConstant.screenWidth;
		
		// Only widens: with a 640-wide image on an 800-wide screen the strips and lines become 800
		// wide, but on a narrower screen they keep the image width.
		if(screenwidth > imagewidth){
			lineUp.setWidth(screenwidth);
			lineDown.setWidth(screenwidth);
			
			bgUp.setWidth(screenwidth);
			bgDown.setWidth(screenwidth);
			
		}
		

		
		Frame[] boatframes = new Frame[6];
		
		boatframes[0] = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL3, GLTextures.LEVEL3_SEA_1));
		boatframes[1] = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL3, GLTextures.LEVEL3_SEA_2));
		boatframes[2] = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL3, GLTextures.LEVEL3_SEA_3));
		boatframes[3] = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL3, GLTextures.LEVEL3_SEA_4));
		boatframes[4] = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL3, GLTextures.LEVEL3_SEA_5));
		boatframes[5] = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL3, GLTextures.LEVEL3_SEA_6));
		
		
		// Unlike the strips, the sea frames are set to the screen width unconditionally, even when
		// the screen is narrower than the image.
		for(int i=0; i < boatframes.length; i++){
			boatframes[i].setWidth(screenwidth);
		}
		
		// This replaces the 0.066f field initializer, which has already run by this point, so the
		// player is built with 0.1f.
		speed = 0.1f;
		seaframes = new Frames(boatframes);
		seaframes.aline(-0.5f, 0f);
		seaplayer = new FramePlayer(seaframes, speed);	
		
		lineUp.aline(-0.5f, -1f);
		lineUp.setPosition(0, top);
		
		bgUp.aline(-0.5f, -1f);
		bgUp.setPosition(0, top);	
		
		lineDown.aline(-0.5f, 0f);
		lineDown.setPosition(0,bottom);
		
		seaframes.setPosition(0, bottom);
		
		bgDown.aline(-0.5f, 0f);
		bgDown.setPosition(0,bottom);
		
	}
	
	
	public Frame lineUp = null;
	public Frame lineDown = null;
	public float speed = 0.066f;
	public float delay = 0;
	public Random random = new Random();
	
	public Frames seaframes = null;
	public FramePlayer seaplayer = null;
	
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
		
		/*draw bg*/
		seaplayer.drawing(perspective);
		
		// Popped only after the sea, so the sea frames share the bottom translation in addition to
		// their own position at bottom.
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
		float stride = step.getStride();
		
		// wait a random pause between animation runs
		if(delay > 0){
			// The first update skips this branch because delay starts at 0; while waiting, each
			// stride is subtracted, e.g. delay 12.4 with stride 1 reaches -0.6 on the 13th update
			// and play(1) restarts the sea.
			delay -= stride;
			if(delay <=0){
				seaplayer.play(1);
			}
		}else{
			seaplayer.update(step);
			if(seaplayer.isFinished()){
				delay = 10 + 10 * random.nextFloat();
			}
		}

	}

}
