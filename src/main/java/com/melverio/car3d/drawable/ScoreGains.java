/*
 * A floating score number that rises and fades over its lifetime. Its fields are serializable for
 * replay, but the NumberFrames renderer is transient, so it must be attached again after
 * restoring, because drawing uses number whenever visiable is set.
 */
package com.melverio.car3d.drawable;

import com.melverio.game.animation.Step;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view3d.IDrawAble;

import java.io.Serializable;

public class ScoreGains  implements IDrawAble, Serializable{

	/**
	 * serailizable for replay
	 */
	private static final long serialVersionUID = 8125091185740095417L;

	public float x = 0;
	public float y = 0;
	public float alinex = 0;
	public float aliney = 0;
	
	public int score = 0;
	public int realscore = 0;
	public float alpha = 1;
	
	public float lasting = 0f;
	public transient NumberFrames number = null;

	public boolean visiable = false;
	public float speedy = 0;
	public float alphaparam = 0;
	

    public ScoreGains(){}
    
    public ScoreGains(ScoreGains inst){
    	init(inst);
    }
    
    /**
     * Copies every field except number, which the caller assigns.
     */
    public void init(ScoreGains inst){
    	x = inst.x;
    	y = inst.y;
    	alinex = inst.alinex;
    	aliney = inst.aliney;
    	
    	score = inst.score;
        realscore = inst.realscore;
    	alpha = inst.alpha;
    	
    	lasting = inst.lasting;
    	
    	visiable = inst.visiable;
    	speedy = inst.speedy;
    	alphaparam = inst.alphaparam;
    }
    
	@Override
	public void drawing(GLPerspective perspective) {
		if(visiable){
			number.setPosition(x, y);
			number.setAline(alinex, aliney);
			number.setNumber(score);
			number.alpha = alpha;
			number.drawing(perspective);
		}
	}

	/**
	 * lasting counts down by each step's stride, and alpha follows lasting * alphaparam: with
	 * lasting 16 and alphaparam 1/16, a stride of 4 leaves alpha 0.75. The effect hides once
	 * lasting or alpha reaches zero.
	 */
	public void update(Step step) {
		float strid = step.getStride();
		lasting -= strid;
		if(lasting <= 0){
			visiable = false;
		}else{
			y += speedy * strid;
		    float na = lasting * alphaparam;
		    if(na <= 0){
		    	visiable = false;
		    }else{
		    	alpha = na;
		    }
		}
	}

}
