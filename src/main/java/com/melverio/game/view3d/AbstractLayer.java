/*
 * Base for drawable layers: a subclass is sized through resize, advanced by update with the shared
 * Step taken from the game context at construction, and drawn by onDrawFrame.
 */
package com.melverio.game.view3d;

import android.graphics.Rect;

import com.melverio.game.AbstractGameContext;
import com.melverio.game.animation.Step;
import com.melverio.game.view.GLPerspective;

public abstract class AbstractLayer {
	
	protected Step step = null;

	protected float offsetx = 0;
	protected float offsety = 0;
	
	protected float width = 0;
	protected float height = 0;
	
	protected float depth = 0;

	public boolean hidden = false;
	
	public AbstractLayer(AbstractGameContext game) {
		step = game.step;
	}

	public void resize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public abstract void initialize();

	public abstract void update(Step step);

	public abstract void reset();

	public abstract void onDrawFrame(GLPerspective perspective);
	
	public int getAnimaSize(){
		return 0;
	}
	
	/**
	 * Tests against the layer's own size anchored at (0,0), ignoring the offsets; sizes are
	 * truncated, so a width of 10.9 counts as 10.
	 */
	public boolean intersects(Rect rect) {
		return rect.intersects(0, 0, (int)width, (int)height);
	}

	public float getDepth() {
		return depth;
	}
	
	public void setDepth(float depth) {
		this.depth = depth;
	}
}
