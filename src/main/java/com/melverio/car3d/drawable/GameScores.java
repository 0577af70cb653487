/*
 * Draws a score panel: the background frame at (x, y), then the number offset from that point, all
 * inside one pushed matrix so neither translation affects later drawing.
 */
package com.melverio.car3d.drawable;

import com.melverio.game.ui.AbstractDrawable;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class GameScores extends AbstractDrawable {

	private Frame background = null;
	private NumberFrames number = null;

	public GameScores(Frame background, NumberFrames number, float offsetx,
			float offsety) {
		this.background = background;
		this.number = number;
		this.offsetx = offsetx;
		this.offsety = offsety;
	}

	public void setScore(int score) {
		this.number.setNumber(score);
	}

	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		background.drawing(perspective);
		// This translation adds to the first, so the offsets are relative to the background.
		gl.glTranslatef(offsetx, offsety, 0);
		number.drawing(perspective);
		gl.glPopMatrix();
	}

}
