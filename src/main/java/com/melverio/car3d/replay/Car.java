/*
 * Serializable snapshot of one car: its position, rendering ids, motion, lane and trap state, and
 * stop timer. CarReplay saves these as part of a GameReplay.
 */
package com.melverio.car3d.replay;

import com.melverio.car3d.drawable.Movtion;

import java.io.Serializable;

public class Car implements Serializable{

	private static final long serialVersionUID = 690772239764472986L;
	
	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 0.0f;

	public float scale = 1.0f;

	public float degree = 0.0f;

	/**
	 * volatile, so a write from one thread is visible to readers on another.
	 */
	public volatile int status = 0;

	/**
	 * Texture, tyre and shadow ids start at -1 until they are assigned.
	 */
	public int cartexture = -1;

	public int frontTyre = -1;

	public int backTyre = -1;
	public int shadow = -1;

	public int carid = 0;

	public float tireangle = 0;
	public float tireRolldegree = 0;
	public float speed = 0.0f;

	public Movtion movtion = null;

	// data
	public int direction = 0;

	public float delay = 0.0f;
	public int roadIndex = -1;
	public int destRoad = -1;
	// turn

	public int toRoadIndex = -1;

	public float obliquity = 0.0f;
	
	
	public boolean exitroad = false;	
	public int trapType;
	public float trapDistance;
	public int trapId;
	public int lastTrapId;
	public boolean movable = true;
	public boolean checkshift = false;
	public boolean sentBlocking = false;
	public boolean enterScreen = false;
	public boolean stopped = false;
	public float stopTimeLeft = 0.0f;

	/**
	 * Creates the Movtion up front, so a newly built snapshot never has a null movtion.
	 */
	public Car(){
		movtion = new Movtion();
	}

}
