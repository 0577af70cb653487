package com.melverio.car3d.level;

/**
 * One block read from a block tag by LevelConfig.parseBlock.
 */
public class BlockConf {
	public int[] blockroads = null; // 此block中 有/n 条路
	
	
	public float blockstartx = 0; // 起点

	public float blockendx = 0; // 终点

	/**
	 * 0, 1 or 2, from the type attribute's first letter; defaults to 0.
	 */
	public int type;
	
}
