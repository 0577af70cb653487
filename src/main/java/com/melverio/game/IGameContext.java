/*
 * Services a game object uses from its context: the shared animation Step, posting integer
 * messages, signalling game over and releasing resources.
 */
package com.melverio.game;

import com.melverio.game.animation.Step;

public interface IGameContext {
	
	public Step getStep();

	public void setStep(Step step);
	
	public void gameOver();
	
	public void sendMessage(int what);
	
	public void sendMessage(int what, int arg1, int arg2);
	
	public void release();

}
