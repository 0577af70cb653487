/*
 * Keeps a fixed pool of PATH_MAX Path objects that are reused rather than reallocated, with index
 * marking the first path that may still be active; an index of PATH_MAX means empty. full reopens
 * every path from 0, getNextPath hands out the first unfinished path and moves index past finished
 * ones, and clear and cloneTo set index directly.
 */
package com.melverio.car3d.drawable;

import java.io.Serializable;

public class Movtion implements Serializable {

	private static final long serialVersionUID = -985003732459118860L;

	public static final int PATH_MAX = 3;
	public static final int MOVING = 0;
	public static final int ROTATE_CW = 2;
	public static final int ROTATE_CCW = 3;

	private Path[]	pathes = null;

	private int index = 0;

	public Movtion() {
		index = PATH_MAX;
		pathes = new Path[PATH_MAX];
		for(int i = 0;i< PATH_MAX;i++){
			pathes[i] = new Path();
		}
	}

	public Path getPath(int index){
		return pathes[index];
	}
	
	/**
	 * Returns null and leaves index at PATH_MAX once every remaining path is finished, which makes
	 * isEmpty true.
	 */
	public Path getNextPath(){
		if(index < PATH_MAX){
			Path next = null;
			int i = index;
			for(;i < PATH_MAX;i++){
				Path path = pathes[i];
				if(!path.finish){
					next = path;
					break;
				}
			}
			index = i;
			return next;
		}
		return null;
	}

	public synchronized void clear() {
		index = PATH_MAX;
	}

	public synchronized void cloneTo(Movtion movtion){
		for(int i = index;i < PATH_MAX;i++){
			pathes[i].cloneTo(movtion.pathes[i]);
		}
		movtion.index = this.index;
	}

	public synchronized void full() {
		for(int i = 0;i< PATH_MAX;i++){
			pathes[i].finish = false;
		}
		index = 0;
	}

	public boolean isEmpty() {
		return PATH_MAX <= index;
	}

	/**
	 * @return the index
	 */
	public int getActiveIndex() {
		return index;
	}

	/**
	 * @param activeIndex
	 *            the index to set
	 */
	public void setActiveIndex(int activeIndex) {
		this.index = activeIndex;
	}

	public Path[] getPathes() {
		return pathes;
	}

	public int getIndex() {
		return index;
	}
	
	
}
