/*
 * Base class for the game's 3D layers. It keeps the game context with its shared texture and model
 * stores, records the layer depth, and provides empty hooks for drawing, stepping, resetting,
 * restoring a level and saving or restoring replay data, which subclasses override as needed.
 */
package com.melverio.car3d.layer;

import com.melverio.car3d.GLModels;
import com.melverio.car3d.GLTextures;
import com.melverio.car3d.level.Level;
import com.melverio.car3d.model.GameContext;
import com.melverio.car3d.model.Road;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.game.animation.Step;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view3d.AbstractLayer;

public class Layer extends AbstractLayer {
	protected GameContext gamecontext = null;
	protected GLTextures texture = null;
	protected GLModels models = null;

	public Layer(GameContext igame, float depth) {
		super(igame);
		this.depth = depth;
		gamecontext = igame;
		texture = gamecontext.texture;
		models = gamecontext.models;
	}
	
	/**
	 * Looks the road up directly in the context's road array, so an index outside that array
	 * throws.
	 */
	public Road getRoad(int rindex){
		return this.gamecontext.roadsarr[rindex];
	}

	@Override
	public void initialize() {

	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {

	}

	@Override
	public void update(Step step) {

	}
	
	public void reset(){
		
	}
	
	public void restoreLevel(Level level){
		
	}
	
	public void restore(GameReplay replay){
		
	}
	
	public void save (GameReplay replay){
		
	}

}
