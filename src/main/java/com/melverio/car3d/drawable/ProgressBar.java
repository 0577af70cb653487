/*
 * Draws a background frame and a finger frame placed along it at offset plus length times percent,
 * all relative to the bar's position.
 */
package com.melverio.car3d.drawable;

import com.melverio.game.ui.AbstractDrawable;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class ProgressBar extends AbstractDrawable {
	private Frame background = null;
	private Frame finger = null;
	private float percent = 0;
	private float percentLength = 0f;
	private float length = 0f;

	public ProgressBar(Frame background, Frame finger, float offsetx,
			float offsety, float length) {
		super();
		this.background = background;
		this.finger = finger;
		this.offsetx = offsetx;
		this.offsety = offsety;
		this.length = length;
	}

	public void setPercent(float percent) {
		this.percent = percent;
		// percentLength is computed only here, so a setLength change shows after the next
		// setPercent. Length 200 and percent 0.25 place the finger 50 past offsetx.
		this.percentLength = this.length * percent;
	}

	public float getPercent() {
		return percent;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		background.drawing(perspective);
		// This translation adds to the bar position, so the offsets are relative to the
		// background's origin.
		gl.glTranslatef(offsetx + percentLength, offsety, 0);
		finger.drawing(perspective);
		gl.glPopMatrix();
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}
}
