/*
 * Draws the second scene: upper and lower background strips with edge lines and a shadow, plus
 * small background cars that move upward from miny to maxy. Cars come from a fixed pool of
 * MAX_CARS CarAnimation objects whose first used_cars entries are active. update moves them, moves
 * each one that passes maxy to the end of the array, and starts a new car after each random delay.
 * The constructor builds the frames at zero offsets, and init recomputes the start and end heights
 * for the real top and bottom.
 */
package com.melverio.car3d.level;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.game.animation.Step;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.Frames;
import com.melverio.game.view.GLPerspective;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class LevelRender_2 extends LevelRender {

	public Frame lineUp = null;
	public Frame lineDown = null;
	public Frame shadow = null;

	public float speed = 2f;
	public float delay = 0;
	public int framelength = 0;
	public Random random = new Random();

	public static final int MAX_CARS = 5;
	public Frames cars = null;
	public CarAnimation[] animations = null;
	/**
	 * Number of active cars; they occupy animations[0] to animations[used_cars - 1], which update
	 * and the spawn step both keep true.
	 */
	public int used_cars = 0;

	public LevelRender_2(GLTextures glTextures) {
		super(glTextures, GLTextures.GROUP_LEVEL2);
		top = 0;
		bottom = 0;
		Texture[] allTexture = glTextures
				.getGLTextureIndexGroup(GLTextures.GROUP_LEVEL2);
		bgUp = new Frame(allTexture[GLTextures.LEVEL2_BACKGROUND_UP]);
		bgDown = new Frame(allTexture[GLTextures.LEVEL2_BACKGROUND_DOWN]);

		lineUp = new Frame(allTexture[GLTextures.LEVEL2_LINE_UP]);
		lineDown = new Frame(allTexture[GLTextures.LEVEL2_LINE_DOWN]);
		shadow = new Frame(allTexture[GLTextures.LEVEL2_SHADOW_DOWN]);

		// car
		Frame frame1;
		Frame frame2;
		Frame frame3;
		frame1 = new Frame(glTextures.getGLTextureIndex(
				GLTextures.GROUP_LEVEL2, GLTextures.LEVEL2_BG_CAR_1));
		frame2 = new Frame(glTextures.getGLTextureIndex(
				GLTextures.GROUP_LEVEL2, GLTextures.LEVEL2_BG_CAR_2));
		frame3 = new Frame(glTextures.getGLTextureIndex(
				GLTextures.GROUP_LEVEL2, GLTextures.LEVEL2_BG_CAR_3));
		Frame[] bs = new Frame[3];
		bs[0] = frame1;
		bs[1] = frame2;
		bs[2] = frame3;

		cars = new Frames(bs);
		framelength = cars.length();

		cars.aline(0, 0);

		animations = new CarAnimation[MAX_CARS];
		for (int i = 0; i < MAX_CARS; i++) {
			animations[i] = new CarAnimation();
		}
		used_cars = 0;

		// 宽度 //automatic stretch
		float imageWidth = bgUp.getWidth();
		float scureenWidth = GameConstant.screenWidth;
		float xscale = 1;
		if (scureenWidth > imageWidth) {
			xscale = scureenWidth / imageWidth;
			lineUp.setWidth(scureenWidth);
			lineDown.setWidth(scureenWidth);
			bgUp.setWidth(scureenWidth);
			bgDown.setWidth(scureenWidth);
		}

		// Computed with top and bottom still 0; init recomputes both for the real offsets.
		miny = bottom - bgDown.getHeight();
		maxy = top + bgUp.getHeight() + 80;
		carx = -20 * xscale;
		speed = 2;

		// ap
		// up
		lineUp.aline(-0.5f, -1);
		lineUp.setPosition(0, top - 1);

		bgUp.aline(-0.5f, -1);
		bgUp.setPosition(0, top);

		// down
		lineDown.aline(-0.5f, 0);
		lineDown.setPosition(0, bottom);

		bgDown.aline(-0.5f, 0);
		bgDown.setPosition(0, bottom);

		shadow.aline(-0.5f, 0);
		this.xscale = xscale;
		// The shadow is not resized here; render stretches it, and its x, with glScalef instead.
		shadow.setPosition(-11, -lineDown.getHeight() + 2);
	}

	/**
	 * 车子隐藏的位置
	 */
	private float miny;
	private float maxy;
	/**
	 * Every car starts at this x, which is -20 scaled by the same factor as the backgrounds.
	 */
	private float carx;
	private float xscale = 1f;

	public void init(float top, float bottom) {
		super.init(top, bottom);
		miny = bottom - bgDown.getHeight();
		// miny is bottom minus the lower background's height, and maxy is 80 above top plus the
		// upper background's height.
		maxy = bgUp.getHeight() + top + 80;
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

		// drawing car
		int max = used_cars;
		// Only the active slots are visited; finished entries among them are skipped.
		for (int i = 0; i < max; i++) {
			CarAnimation carAnimation = animations[i];
			if (!carAnimation.finished) {
				gl.glPushMatrix();
				gl.glTranslatef(carAnimation.x, carAnimation.y, 0);
				cars.drawing(carAnimation.frameindex, perspective);
				gl.glPopMatrix();
			}
		}

		gl.glPushMatrix();
		gl.glTranslatef(0, top, 0);
		lineUp.drawing(perspective);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(0, bottom, 0);
		lineDown.drawing(perspective);
		// Scaling after lineDown affects only the shadow, so both its width and its x offset of
		// -11 grow by xscale.
		gl.glScalef(xscale, 1, 1);
		shadow.drawing(perspective);
		gl.glPopMatrix();
	}

	public void update(Step step) {

		float stride = step.getStride();
		// update car
		int max = used_cars;
		// deadno is the read position in the compacting array: it stays put when a car is removed,
		// because the next car has just shifted into that slot.
		int deadno = 0;
		for (int i = 0; i < max; i++) {

			CarAnimation carAnimation = animations[deadno];
			carAnimation.y = carAnimation.y + stride * speed;
			if (carAnimation.y > maxy) {
				carAnimation.finished = true;
				used_cars--;
				// Removing a car shifts the later slots left and parks the finished object in the
				// last slot, e.g. with 3 active and slot 0 done, slots 1 and 2 become 0 and 1 and
				// used_cars drops to 2.
				System
						.arraycopy(animations, deadno + 1, animations, deadno,
								MAX_CARS - deadno - 1);
				animations[MAX_CARS - 1] = carAnimation;
			} else {
				deadno++;
			}

		}

		// The delay restarts at 100 to 150 units whether or not a slot was free, so a full pool
		// simply skips that spawn.
		if (delay > 0) {
			delay -= stride;
		} else {

			if (used_cars < MAX_CARS) {
				CarAnimation carAnimation = animations[used_cars];
				carAnimation.x = carx;
				carAnimation.y = miny;
				carAnimation.finished = false;
				// Each car gets a random one of the framelength images and keeps it for its whole
				// trip.
				carAnimation.frameindex = random.nextInt(framelength);

				used_cars++;
			}
			delay = 100 + random.nextFloat() * 50;
		}

	}

	/**
	 * Per-car state: finished is set when the car passes maxy, and render skips entries marked
	 * finished.
	 */
	public class CarAnimation {
		int frameindex = 0;
		float x = 0;
		float y = 0;
		boolean finished = false;
	}

}
