/*
 * Tracks four independent status slots in one int array indexed by the STATUS_ constants: resource
 * preparation, activity lifecycle, render buffer and surface visibility. Each setter writes its
 * slot and then calls synGameStatus with that slot's index, so a subclass can react to every
 * change. readyForRunning is true only when every slot holds its single OK value: PREPARE_OK,
 * LIFECYCLE_ONRESUME, RENDER_OK and VIEW_AVAIABLE. reset restores the starting values, in which
 * only the render slot is OK.
 */
package com.melverio.game;

public abstract class GameStatus {
	
	//game status
	public static final int GAME_RUNNING = 0x81;//129
	public static final int GAME_GAMEOVER = 0x82;//130
	
	//resource prepare status
	public static final int PREPARE_LOADING = 0x11;//17
	public static final int PREPARE_INITIALIZE = 0x12;//18
	public static final int PREPARE_OK = 0x13;//19
	
	//life cycle status
	public static final int LIFECYCLE_ONCREATE = 0x20;//32
	public static final int LIFECYCLE_ONSTART = 0x21;//33
	public static final int LIFECYCLE_ONRESUME = 0x22;//34
	public static final int LIFECYCLE_ONPAUSE = 0x23;//35
	public static final int LIFECYCLE_ONSTOP = 0x24;//36
	public static final int LIFECYCLE_ONFINISH = 0x25;//37
	
	//buffer status
	public static final int RENDER_UNKNOW = 0x41;//65
	public static final int RENDER_OK = 0x42;//66
	
	//view status
	public static final int VIEW_AVAIABLE = 0x01;//1
	public static final int VIEW_UNAVAIABLE = 0x02;//2
	
	/**
	 * Slot indices into status, each with its own group of codes above; STATUS_MAX is the slot
	 * count.
	 */
	public static final int STATUS_PREPARE = 0;
	public static final int STATUS_LIFECYCLE = 1;
	public static final int STATUS_RENDER= 2;
	public static final int STATUS_SURFACEVIEW = 3;
	public static final int STATUS_MAX = 4;
	
	protected int[] status = null;
	
	// order in which the statuses are checked
	protected int[] priority = null;

	
	public GameStatus(){
		status = new int[STATUS_MAX];
		priority = new int[]{STATUS_SURFACEVIEW,STATUS_RENDER,STATUS_LIFECYCLE,STATUS_PREPARE};
		initStatus();
	}
	
	/**
	 * Starting state: loading, created, render OK and view unavailable. To run, the game still
	 * needs its resources ready, onResume reached and the surface visible.
	 */
	protected void initStatus(){
		status[STATUS_PREPARE] = PREPARE_LOADING;
		status[STATUS_LIFECYCLE] = LIFECYCLE_ONCREATE;
		status[STATUS_RENDER] = RENDER_OK;
		status[STATUS_SURFACEVIEW] = VIEW_UNAVAIABLE;
	}
	
	
	/**
	 * An index outside the four slots falls through to false.
	 */
	protected boolean isStatusOK(int n){
		boolean flag = false;
		switch (n) {
		case STATUS_PREPARE:
			flag = isInitOK();
			break;
		case STATUS_LIFECYCLE:
			flag = isLefeCycleOK();
			break;
		case STATUS_RENDER:
			flag = isRenderOK();
			break;
		case STATUS_SURFACEVIEW:
			flag = isSurfaceViewOK();
			break;
		}
		
		return flag;
	}
	
	
	public boolean isSurfaceViewOK(){
		return status[STATUS_SURFACEVIEW] == VIEW_AVAIABLE;
	}
	
	public boolean isInitOK(){
		return status[STATUS_PREPARE] == PREPARE_OK;
	}
	
	public boolean isRenderOK(){
		return status[STATUS_RENDER] == RENDER_OK;
	}
	
	public boolean isLefeCycleOK(){
		return status[STATUS_LIFECYCLE] == LIFECYCLE_ONRESUME;
	}
	
	/**
	 * Returns false at the first slot in priority order that is not OK, so the surface is checked
	 * first. The result does not depend on the order, because the checks only read the array.
	 */
	public boolean readyForRunning(){
		for(int i=0;i<STATUS_MAX;i++){
			if(!isStatusOK(priority[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Each setter writes the slot before notifying, so synGameStatus sees the new value.
	 */
	public void resourceLoading(){
		status[STATUS_PREPARE] = PREPARE_LOADING;
		synGameStatus(STATUS_PREPARE);
	}

	public void resourceInit(){
		status[STATUS_PREPARE] = PREPARE_INITIALIZE;
		synGameStatus(STATUS_PREPARE);
	}
	
	public void resourceReady(){
		status[STATUS_PREPARE] = PREPARE_OK;
		synGameStatus(STATUS_PREPARE);
	}

	public void lifecycleOnCreate(){
		status[STATUS_LIFECYCLE] = LIFECYCLE_ONCREATE;
		synGameStatus(STATUS_LIFECYCLE);
	}
	
	public void lifecycleOnStart(){
		status[STATUS_LIFECYCLE] = LIFECYCLE_ONSTART;
		synGameStatus(STATUS_LIFECYCLE);
	}
	
	public void lifecycleOnStop(){
		status[STATUS_LIFECYCLE] = LIFECYCLE_ONSTOP;
		synGameStatus(STATUS_LIFECYCLE);
	}
	
	/**
	 * Pause, stop and finish all leave the lifecycle slot not OK, because only LIFECYCLE_ONRESUME
	 * counts as ready.
	 */
	public void lifecycleOnPause(){
		status[STATUS_LIFECYCLE] = LIFECYCLE_ONPAUSE;
		synGameStatus(STATUS_LIFECYCLE);
	}
	
	public void lifecycleOnDestroy(){
		status[STATUS_LIFECYCLE] = LIFECYCLE_ONFINISH;
		synGameStatus(STATUS_LIFECYCLE);
	}
	
	public void lifecycleOnResume(){
		status[STATUS_LIFECYCLE] = LIFECYCLE_ONRESUME;
		synGameStatus(STATUS_LIFECYCLE);
	}
	
	
	public void viewVisiable(){
		status[STATUS_SURFACEVIEW] = VIEW_AVAIABLE;
		synGameStatus(STATUS_SURFACEVIEW);
	}
	
	public void viewInvisiable(){
		status[STATUS_SURFACEVIEW] = VIEW_UNAVAIABLE;
		synGameStatus(STATUS_SURFACEVIEW);
	}
	
	/**
	 * Writes the initial values without calling synGameStatus, so a subclass is not notified of a
	 * reset.
	 */
	public void reset(){
		initStatus();
	}
	
	
	/**
	 * Receives the STATUS_ index of the slot just written, not the status code.
	 */
	public abstract void synGameStatus(int slot);

	/**
	 * i is a slot index such as STATUS_LIFECYCLE; the return value is one of that slot's codes.
	 */
	public int getStatus(int i){
		return status[i];
	}

}
