/*
 * Base for a 2D layer that borrows the game context's step and resource manager, keeps its own
 * position and size, and leaves initialization, updates, drawing and reset to subclasses.
 */
package com.melverio.view2d;

import android.graphics.Rect;

import com.melverio.drawable2d.Render;
import com.melverio.game.GameContext2d;
import com.melverio.game.animation.Step;
import com.melverio.game2d.AbstractResourceManager;

public abstract class Layer {
	protected GameContext2d gamecontext = null;
	protected AbstractResourceManager resource = null;
	protected Step step = null;
	protected float x = 0, y = 0, width = 0, height = 0, depth = 0;
	public boolean hidden = false;

	public Layer(GameContext2d igame) {
		this.gamecontext = igame;
		// Reads the context's fields once, so a null context throws here.
		this.step = this.gamecontext.step;
		this.resource = this.gamecontext.resource;
	}

	public abstract void initialize();

	public abstract void update(Step timeline);

	public void resize(float w, float h) {
		this.width = w;
		this.height = h;
	}

	protected void preSynModel() {
	}
	
	protected void postSynModel() {
	}
	
	public boolean intersects(Rect rect) {
		// Box sits at 0,0, not x,y; casting truncates, so width 10.9 tests as 10.
		return rect.intersects(0, 0, (int)this.width, (int)this.height);
	}


	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public abstract void draw(Render render);

	public abstract void reset();
}
