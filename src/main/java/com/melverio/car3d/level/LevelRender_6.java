/*
 * Draws a level with upper and lower backgrounds, edge lines, a wheel image, and two four-frame
 * water animations, one above and one below, that play together and then rest for a random pause.
 * The class acts as its own frame source: the FramePlayer is built with this object, so each
 * animation frame comes through drawing(index, ...), which paints the same index from both water
 * sets under the top and bottom translations. update counts the pause down and restarts the
 * player, and render draws the backgrounds, the water, then the wheel and lines.
 */
package com.melverio.car3d.level;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.model.FramePlayer;
import com.melverio.game.animation.Step;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.IFrames;
import com.melverio.game.ui.frames.Frames;
import com.melverio.game.view.GLPerspective;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class LevelRender_6 extends LevelRender implements IFrames{


	public LevelRender_6(GLTextures texture) {
		super(texture, GLTextures.GROUP_LEVEL6);

		top = 0;
		bottom = 0;
		
		bgUp = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL6, GLTextures.LEVEL6_UP));
		bgDown = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL6, GLTextures.LEVEL6_DONW));
		
		lineUp = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL6, GLTextures.LEVEL6_LINE));
		lineDown = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL6, GLTextures.LEVEL6_LINE));
		
		
		whell = new Frame(texture.getGLTextureIndex(GLTextures.GROUP_LEVEL6, GLTextures.LEVEL6_WATERUP_2));

		float imagewidth = bgUp.getWidth();
		float screenwidth = GameConstant.screenWidth;
		float scale = 1f;
		if(screenwidth > imagewidth){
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
		// The lower line is offset by +5 from bottom, while the lower background and the lower
		// water both use -10, so those two stay aligned with each other.
		lineDown.setPosition(0,bottom + 5);

		bgDown.aline(-0.5f, 0f);
		bgDown.setPosition(0,bottom - 10);
		
		
		Texture[] all = texture.getGLTextureIndexGroup(GLTextures.GROUP_LEVEL6);
		
		Frame[] fs;
		
		fs = new Frame[]{
				new Frame(all[GLTextures.LEVEL6_WATERUP_1]),
				new Frame(all[GLTextures.LEVEL6_WATERUP_2]),
				new Frame(all[GLTextures.LEVEL6_WATERUP_3]),
				new Frame(all[GLTextures.LEVEL6_WATERUP_4])
		};
		
		for(int i=0; i < fs.length; i++){
			fs[i].setWidth(screenwidth);
		}
		
		waterup = new Frames(fs);
		waterup.aline(-0.5f, -1);
		waterup.setPosition(0, top);
	
		
		fs = new Frame[]{
				new Frame(all[GLTextures.LEVEL6_WATERDOWN_1]),
				new Frame(all[GLTextures.LEVEL6_WATERDOWN_2]),
				new Frame(all[GLTextures.LEVEL6_WATERDOWN_3]),
				new Frame(all[GLTextures.LEVEL6_WATERDOWN_4])
		};
		for(int i=0; i < fs.length; i++){
			fs[i].setWidth(screenwidth);
		}
		
		waterdown = new Frames(fs);
		waterdown.aline(-0.5f, 0);
		waterdown.setPosition(0, bottom - 10);
		
		// Here speed is 0.2f from its field initializer, which runs before this constructor body.
		seaplayer = new FramePlayer(this, speed);
		
		
		whell.alineCenter();
		// This uses the same scaling as the strips: a screen of 800 over an image of 640 places
		// the wheel at x = 1.25 * -114 = -142.5, y = top + 75.
		whell.setPosition(scale * -114, top + 75);
	}
	
	
	public Frame lineUp = null;
	public Frame lineDown = null;
	
	private Frames waterup = null;
	private Frames waterdown = null;
	
	public FramePlayer seaplayer = null;
	public float delay = 0;
	public Random random = new Random();	
	public float speed = 0.2f;
	
	
	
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
		
		// water frames apply their own translations
		seaplayer.drawing(perspective);

		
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
		float stride = step.getStride();
		
		// wait a random pause between animation runs
		if(delay > 0){
			// Because delay starts at 0, the first update runs the player directly; afterwards a
			// pause in [10, 20) stride units is counted down, and play(1) restarts the water once
			// it reaches zero or below.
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

	@Override
	public void drawing(int index, GLPerspective perspective) {
		GL10 gl = perspective.gl;
		
		
		gl.glPushMatrix();
		gl.glTranslatef(0, top, 0);
		waterup.drawing(index, perspective);
		gl.glPopMatrix();
		
		
		gl.glPushMatrix();
		gl.glTranslatef(0, bottom, 0);
		waterdown.drawing(index, perspective);
		gl.glPopMatrix();
	}


	@Override
	public int length() {
	
		// The frame count comes from the upper set; indexes 0 to 3 are valid for both sets only
		// because each holds four frames.
		return waterup.length();
	}

	private float degree = 0;
	private Frame whell;
}
