/*
 * Base for a game screen driven by lifecycle callbacks, model updates and per-frame drawing;
 * touched stores the latest touch point and raises a flag that nothing in this class clears.
 */
package com.melverio.game2d;

import com.melverio.drawable2d.Render;
import com.melverio.game.ThreadHandler;
import com.melverio.game.animation.Step;

public abstract class IGameAdapter {

	public int id = -1;

	protected float lastX = 0;
	protected float lastY = 0;

	protected boolean touched = false;

	public void touched(float x, float y) {
		lastX = x;
		lastY = y;
		touched = true;
	}

	public abstract void updateModel(ThreadHandler handler, Step step);

	public abstract void initialize();

	public abstract void onResume();

	public abstract void onDrawFrame(Render drawer);

	public abstract void onPause();

	public abstract void onStart();

	public abstract void onStop();
}
