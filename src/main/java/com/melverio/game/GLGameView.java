/*
 * OpenGL surface view that reports surface creation and destruction to a ThreadHandler, marking
 * the view available or unavailable. The handler is either looked up from the hosting
 * AbstractGameActivity during construction or passed in directly.
 */
package com.melverio.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class GLGameView extends GLSurfaceView {

	protected ThreadHandler threadHandler = null;

	public GLGameView(Context context) {
		super(context);

		watch(context);
	}

	public GLGameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		watch(context);
	}

	
	public GLGameView(Context context, ThreadHandler handler){
		super(context);
		
		threadHandler = handler;
	}
	
	
	/**
	 * The activity must have created its ThreadHandler before this view is built. If the context
	 * is not an AbstractGameActivity, threadHandler stays unset, yet the surface callbacks below
	 * require it to be non-null.
	 */
	public void watch(Context context) {

		if (context instanceof AbstractGameActivity) {
			AbstractGameActivity gameActivity = (AbstractGameActivity) context;
			threadHandler = gameActivity.getThreadHandler();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// Called after the parent sets up the surface, so the game is only marked visible once
		// drawing is possible.
		threadHandler.viewVisiable();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		threadHandler.viewInvisiable();
	}

}
