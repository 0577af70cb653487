/*
 * Plain holder that pairs the animation Step with a resource manager for 2D game code.
 */
package com.melverio.game;

import com.melverio.game.animation.Step;
import com.melverio.game2d.AbstractResourceManager;

public class GameContext2d {
	

	public Step step = null;
	
	public AbstractResourceManager resource = null;

}
