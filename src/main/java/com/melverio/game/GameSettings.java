/*
 * Process-wide static settings: fixed constants, plus screen sizes and a scale that are written
 * when the activity measures the display.
 */
package com.melverio.game;

public class GameSettings {
	
	public static final boolean debug = true;
	
	
	public static final float GAME_PHYSICAL_WIDTH = 320;
	public static final float GAME_PHYSICAL_HEIGHT = 480;
	
	
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	public static int realWidth = 0;
	public static int realHeight = 0;
	/**
	 * Real pixels per logical unit, the real height divided by 320. A 720-pixel-high display gives
	 * a scale of 2.25.
	 */
	public static float scale = 1.0f;
	
	
	/**
	 * Passed to the Step constructor when the activity is created.
	 */
	public static final int RADIO = 50;
	
	public static final float PI = 3.1415927f;
	public static final float HALF_PI = 1.5707964f;
	public static final float QUARTER_PI = 0.7853982f;
	
	
	
	public static int opacity = 255;
	public static final String soundKey = "Sound";
	public static final String resumeKey = "resume";
	


}
