/*
 * Draws the first scene: upper and lower background strips with edge lines, trees and a bridge,
 * plus a boat that sails along a Bezier curve between them. The constructor builds all frames at
 * zero offsets and stretches them when the screen is wider than the background image. init then
 * stores top and bottom, which render applies with glTranslatef, and shifts the curve's control
 * points by the same offsets, because the boat is drawn without that translation. update
 * alternates between a waiting delay and one run along the curve, after which it picks a new step
 * count and delay.
 */
package com.melverio.car3d.level;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.model.FramePlayer;
import com.melverio.game.animation.Step;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.Frames;
import com.melverio.game.view.BezierLine;
import com.melverio.game.view.GLPerspective;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class LevelRender_1 extends LevelRender {

	public Frame lineUp = null;
	public Frame lineDown = null;
	public Frame bridge = null;
	public Frame tree1 = null;
	public Frame tree2 = null;
	public Frame tree3 = null;
	public FramePlayer boats = null;
	public Frames boatframes = null;
	public BezierLine bezierline = null;
	public float framespeed = 0;
	public int framelen = 0;
	public float frameindex = 0;
	public float delay = 0;
	public Random random = new Random();
	public float[] nodes = null;

	private float upHeight;
	private float downHeight;

	public LevelRender_1(GLTextures glTextures) {
		super(glTextures, GLTextures.GROUP_LEVEL1);
		top = 0;
		bottom = 0;
		Texture[] allTexture = glTextures
				.getGLTextureIndexGroup(GLTextures.GROUP_LEVEL1);
		bgUp = new Frame(allTexture[GLTextures.LEVEL1_BACKGROUND_UP]);
		bgDown = new Frame(allTexture[GLTextures.LEVEL1_BACKGROUND_DOWN]);

		lineUp = new Frame(allTexture[GLTextures.LEVEL1_LINE_UP]);
		lineDown = new Frame(allTexture[GLTextures.LEVEL1_LINE_DOWN]);
		bridge = new Frame(allTexture[GLTextures.LEVEL1_BRIDGE]);
		tree1 = new Frame(allTexture[GLTextures.LEVEL1_TREE1]);
		tree2 = new Frame(allTexture[GLTextures.LEVEL1_TREE2]);
		tree3 = new Frame(allTexture[GLTextures.LEVEL1_TREE3]);

		// width
		float imageWidth = bgUp.getWidth();
		float scureenWidth = GameConstant.screenWidth;
		float sx = 1;
		float offset = scureenWidth / 2;
		// Stretches only when the screen is wider, e.g. a 960-wide screen and a 480-wide image
		// give sx 2, doubling the bridge width and the curve's x values.
		if (scureenWidth > imageWidth) {
			sx = scureenWidth / imageWidth;

			lineUp.setWidth(scureenWidth);
			lineDown.setWidth(scureenWidth);
			bgUp.setWidth(scureenWidth);
			bgDown.setWidth(scureenWidth);
			bridge.setWidth(bridge.getWidth() * sx);
			tree3.setWidth(scureenWidth);
		}

		// ap
		lineUp.aline(-0.5f, -1);
		lineUp.setPosition(0, top);
		bgUp.aline(-0.5f, -1);
		bgUp.setPosition(0, top);

		tree1.aline(0, -1);
		tree1.setPosition(-offset, top - 10);
		tree2.aline(-1, -1);
		tree2.setPosition(offset, top - 10);

		lineDown.aline(-0.5f, 0);
		lineDown.setPosition(0, bottom);
		// bottom is still 0 here, so the lower frames are placed below the line relative to 0; the
		// offset from init is added later by render's translation.
		bottom = bottom - lineDown.getHeight() + 8; // 8是line下面的阴影
													// 所以要把这部分锁在范围内
		bgDown.aline(-0.5f, 0);
		bgDown.setPosition(0, bottom);
		bridge.aline(-0.5f, 0);
		bridge.setPosition(-12 * sx, bottom);
		tree3.aline(-0.5f, 0);
		tree3.setPosition(0, bottom + 12);

		// boat
		Frame frame1;
		Frame frame2;
		Frame frame3;
		Frame frame4;

		Texture[] boat = glTextures
				.getGLTextureIndexGroup(GLTextures.GROUP_LEVEL1);

		frame1 = new Frame(boat[GLTextures.LEVEL1_BOAT_1]);
		frame2 = new Frame(boat[GLTextures.LEVEL1_BOAT_2]);
		frame3 = new Frame(boat[GLTextures.LEVEL1_BOAT_3]);
		frame4 = new Frame(boat[GLTextures.LEVEL1_BOAT_4]);

		Frame[] bs = new Frame[4];
		bs[0] = frame1;
		bs[1] = frame2;
		bs[2] = frame3;
		bs[3] = frame4;

		boatframes = new Frames(bs);

		framespeed = 0.2f;
		// frameindex grows by 0.2 per stride unit, so each of the framelen boat images shows for
		// about 5 units.
		framelen = boatframes.length();
		boatframes.aline(-0.5f, -1);

		this.upHeight = this.bgUp.getHeight();
		this.downHeight = this.bgDown.getHeight();
		bezierline = new BezierLine(200);

		// Four x,y control points: two above the upper background's height and two below the
		// negated lower background's height, with x values scaled by sx.
		nodes = new float[8];

		nodes[0] = 50 * sx;
		nodes[1] = 69 + this.upHeight;
		nodes[2] = -60 * sx;
		nodes[3] = -31 + this.upHeight;
		nodes[4] = 30 * sx;
		nodes[5] = -34 - this.downHeight;
		nodes[6] = -40 * sx;
		nodes[7] = -154 - this.downHeight;

		bezierline.setNodes(nodes);
	}

	public void init(float top, float bottom) {
		super.init(top, bottom);
		// Only the y values change, and they are rebuilt from the same base values each time, so
		// repeated init calls do not pile up offsets.
		nodes[1] = 69 + this.upHeight + top;
		nodes[3] = -31 + this.upHeight + top;

		nodes[5] = -34 - this.downHeight + bottom;
		nodes[7] = -154 - this.downHeight + bottom;
		bezierline.setNodes(nodes);
		bezierline.update(0);
	}

	public void render(GLPerspective perspective) {
		GL10 gl = perspective.gl;

		gl.glPushMatrix();
		gl.glTranslatef(0, top, 0);
		bgUp.drawing(perspective);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(0, bottom, 0);
		bgDown.drawing(perspective);
		gl.glPopMatrix();

		// boat
		boatframes.drawing(perspective);

		gl.glPushMatrix();
		gl.glTranslatef(0, top, 0);
		lineUp.drawing(perspective);
		tree1.drawing(perspective);
		tree2.drawing(perspective);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(0, bottom, 0);
		lineDown.drawing(perspective);
		bridge.drawing(perspective);
		tree3.drawing(perspective);
		gl.glPopMatrix();
	}

	public void update(Step step) {

		if (delay > 0) {
			delay -= step.getStride();
		} else {

			// update returns false once the run along the curve is over; the boat is still
			// positioned this step before the restart below.
			boolean needcheck = bezierline.update(step.getStride());

			frameindex += framespeed * step.getStride();
			// Rounding then wrapping picks the image, e.g. frameindex 7.6 rounds to 8, and 8 % 4
			// gives frame 0.
			int index = Math.round(frameindex) % framelen;

			boatframes.setIndex(index);
			boatframes.setPosition(bezierline.getX(), bezierline.getY());

			if (!needcheck) {
				bezierline.reset();
				frameindex = 0;

				// The next run gets 150 to 249 steps and starts after a delay of 20 to 30 units.
				int steps = random.nextInt(100) + 150;
				
				bezierline.setSteps(steps);
				delay = 20 + random.nextFloat() * 10;
			}
		}

	}

	public class BoatAnimation {

	}

}
