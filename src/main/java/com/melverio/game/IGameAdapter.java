/*
 * Base for a game's per-frame logic. updateModel advances the game state using the thread handler
 * and Step, onDrawFrame renders through a GLPerspective, and the lifecycle hooks mirror the
 * activity's.
 */
package com.melverio.game;

import com.melverio.game.animation.Step;
import com.melverio.game.view.GLPerspective;

public abstract class IGameAdapter {
	
	public int id = -1;
	
	protected float lastX = 0;
	protected float lastY = 0;
	protected boolean touched = false;
	
	public void onTouch(int action, float x, float y) {

	}
	
	/**
	 * Records the latest touch point and raises the touched flag. Nothing here clears the flag, so
	 * subclasses reset it once they have handled the touch.
	 */
	public void touched(float x,float y){
		lastX = x;
		lastY = y;
		touched = true;
	}

	public abstract void updateModel(ThreadHandler handler, Step step);
	public abstract void onDrawFrame(GLPerspective perspec);

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();
	
	

}
