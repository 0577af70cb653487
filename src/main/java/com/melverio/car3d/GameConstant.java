/*
 * Holds the car game's fixed tuning values on top of the screen settings inherited from
 * GameSettings, such as screenWidth and scale. These include file names, mode and intent keys,
 * preference keys, and block, road, rotation, trap and smoke sizes. GameActivity reads both these
 * values and the inherited ones through this class.
 */
package com.melverio.car3d;

import android.util.FloatMath;

import com.melverio.game.GameSettings;

public class GameConstant extends GameSettings {

	public static final String MODEL_FILE = "car3d.data";
	public static final String TIRE_FILE = "tire3d.data";

	public static final int MAX_LEVEL = 6;

	public static final int MODE_CLASSIC = 0;
	public static final int MODE_CHALLENGE = 1;
	
	/**
	 * Intent extra keys read by GameActivity.loadReplay; a missing level gives -1 and a missing
	 * mode gives MODE_CLASSIC.
	 */
	public static final String LEVEL_KEY = "level";
	public static final String LEVEL_MODE = "mode";

	public static final String BEST_SCORE = "best";

	/**
	 * Preference key that GameActivity only ever raises after a level is passed.
	 */
	public static final String REACHED_LEVEL = "reached_level";

	public static final String FORWARD_TO_GAME = "forward2game";

	public static final float MODEL_SCALE = 1f;

	public static final float BLOCK_HALF_HEIGHT = 5f;
	public static final float BLOCK_HALF_WIDTH = 12.5f;
	public static final float BLOCK_SIZE = 10f;

	public static final float TOUCHPOINT_RADIUS = 10f;

	public static final int MAX_ROAD = 6;
	

	public static final float VIEW_DEGREE = 30;
	/**
	 * −30 degrees in radians; its cosine, about 0.866, is what onTouch divides by.
	 */
	public static final float VIEW_ANGLE = -(float) Math.toRadians(VIEW_DEGREE);
	public static final float VIEW_ANGLE_COS = FloatMath.cos(VIEW_ANGLE);
	public static final float VIEW_ANGLE_SIN = FloatMath.sin(VIEW_ANGLE);

	/**
	 * 320 divided by the view cosine: 320 / 0.866 ≈ 369.5.
	 */
	public static final float PLANE_HEIGHT = 320f / VIEW_ANGLE_COS;

	public static final float ROAD_HEIGHT = 55f;
	public static final float ROAD_CAPACITY = 16f;
	
	public static final float MAX_WAITING = 100f;
	

	public static final float MIN_DISTANCE = 20f;
	public static final float PREPARE_POSITION = 50f;
	
	public static final float ROTATE_RADIUS = 25f;
	/**
	 * Precomputed reciprocal: 1 / 25 = 0.04.
	 */
	public static final float ROTATE_RECIPROCAL_RADIUS = 1f / ROTATE_RADIUS;
	public static final float ROTATE_ANG_PARAM = 157.07964f;
	public static final float ROTATE_ARC_PARAM = 157.07964f;
	
	/**
	 * 20 × 3.5 = 70.
	 */
	public static final float ROTATE_MINX = (MIN_DISTANCE * 3.5f);
	
	public static final float CRUSH_DELAY = 15f;
	public static final float CAR_HEAD_EXTEND = 20f;
	
	public static final float TRAP_DISTANCE = 36f;
	public static final float TRAP_SHAKEDEGREE = 35f;
	public static final float TRAP_SHAKERADIUS = 3f;
	public static final float TRAP_SPEED = 1f;
	public static final float TRAP_SIZE = 15f;

	public static final float SMOKE_DEPTH = 30f;
	public static final float SMOKE_SPEED = 0.2f;
	

	public static final float TRAP_SLOW_DISTANCE = 14f;
	public static final float TRAP_SLOWDOWN = 0.6f;

	/**
	 * The one non-final field here; it starts at -1.
	 */
	public static int _lastBgGroupId = -1;
	
	public static final int CAR_MOVING_LEFT = 0;
	public static final int CAR_MOVING_RIGHT = 1;
	
	public static final int MULTIP_PARTS = 60;
	public static final int MAX_MULTIPLE = 20;
	
	public static final int TIRE_OFFSET_RIGHT = 0;
	public static final int TIRE_OFFSET_LEFT = 1;
}
