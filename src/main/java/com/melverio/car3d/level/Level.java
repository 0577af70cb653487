package com.melverio.car3d.level;

import com.melverio.car3d.GLModels;
import com.melverio.game.utils.Utils;

public class Level {

	public int roads = 0; // 一共有n条路
	/**
	 * Built by parseRoads: a 0 for each left road and a 1 for each right road, the side that the
	 * roads tag's "first" attribute names coming first, the right side when it names none.
	 */
	public int[] directions = null; // 每条路的方向 0 或 1
	
	public int[] carids = null; // 刷的车的种类

	
	public int levelIndex = 0;
	public int maxmultip = 1;
	public LevelRender levelrender = null;

	public float seconds = 10; // 时间限制
	public String name = null;
	public int scene = 0; // 所在的场景
	public float speed = 1f; // 速度

	public float minRandom = 0;
	public float maxRandom = 0;
	
	public BlockConf[] blockconfs = null;

	public Level getCopy() {
		Level destlevel = new Level();

		destlevel.carids = Utils.copyI(carids);
		destlevel.directions = Utils.copyI(directions);
		
		destlevel.levelIndex = levelIndex;
		destlevel.maxmultip = maxmultip;
		destlevel.maxRandom = maxRandom;
		destlevel.minRandom = minRandom;
		

		destlevel.name = name;
		destlevel.roads = roads;
		destlevel.scene = scene;
		destlevel.seconds = seconds;
		destlevel.speed = speed;
		destlevel.blockconfs = blockconfs;


		return destlevel;
	}

	/**
	 * Code 3 is what parseRandom stores for entries starting with 't'. carids must be set before
	 * this is called.
	 */
	public boolean hasTruck() {
		for (int i = 0; i < carids.length; i++) {
			// 3 是卡车
			if (carids[i] == GLModels.MODEL_TRACK) {
				return true;
			}
		}
		return false;
	}


}
