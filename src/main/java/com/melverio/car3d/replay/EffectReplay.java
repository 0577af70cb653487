/*
 * Serializable store of the score effects shown during a saved game.
 */
package com.melverio.car3d.replay;

import com.melverio.car3d.drawable.ScoreGains;
import com.melverio.game.cache.ListBuffer;

import java.io.Serializable;
import java.util.ArrayList;

public class EffectReplay implements Serializable {

	private static final long serialVersionUID = -1111612650397277513L;
	
	public ArrayList<ScoreGains> scores = null;
	public EffectReplay(){
		scores = new ArrayList<ScoreGains>();
	}
	/**
	 * Replaces the saved list with a new ScoreGains built from each buffer entry, so the list
	 * holds its own objects rather than the buffer's. An empty buffer leaves the list empty.
	 */
	public void save(ListBuffer<ScoreGains> tosave){
		int count = tosave.size();
		
		scores.clear();
		
		for(int i = 0;i<count;i++){
			ScoreGains sg = tosave.get(i);				
			scores.add(new ScoreGains(sg));
		}
		
	}

}
