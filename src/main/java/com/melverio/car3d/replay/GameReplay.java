/*
 * Serializable snapshot of a game in progress: scores, timing, status, the saved cars, the score
 * effects and the blocks. avaiable marks whether the snapshot holds a usable game, and setting it
 * to false wipes the data through reset. dirty is a flag for the running game only.
 */
package com.melverio.car3d.replay;

import java.io.Serializable;

public class GameReplay implements Serializable {

	private static final long serialVersionUID = 144755047788082095L;

	/**
	 * Serialized along with the data.
	 */
	protected boolean avaiable = false;

	// not Serializable
	protected transient boolean dirty = false;

	public int score = 0;
	public int gamemode = 0;
	public int currentScore = 0;
	public float percent = 0;

	public long timepass = 0;
	public int gameStatus = 0;
	public int levelindex = 0;
	public int multip = 0;
	public EffectReplay effect = null;
	public CarReplay carslayer = null;
	public float crushDelay = 0;
	
	public int scoreMultip = 0;
	
	public int carCount = 0;

	public Block[] blocks = null;

	public GameReplay() {

		effect = new EffectReplay();
		carslayer = new CarReplay();
		
	
		// An empty array rather than null, so blocks.length can be read without a check.
		blocks = new Block[0];

	}

	/**
	 * Empties the saved game; the mode and level stay, so a restart keeps them.
	 */
	public void reset() {
		score = 0;
		currentScore = 0;
		percent = 0;
		timepass = 0;
		gameStatus = 0;
		multip = 0;
		crushDelay = 0;
		scoreMultip = 0;
		carCount = 0;
		// Fresh objects rather than cleared ones, so anything still holding the old objects keeps
		// their contents.
		effect = new EffectReplay();
		carslayer = new CarReplay();
		blocks = new Block[0];
	}

	public boolean isAvaiable() {
		return avaiable;
	}

	/**
	 * Setting this to false also wipes the data; setting it to true leaves the data as it is.
	 */
	public void setAvaiable(boolean avaiable) {
		this.avaiable = avaiable;
		if (!avaiable)
			reset();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
