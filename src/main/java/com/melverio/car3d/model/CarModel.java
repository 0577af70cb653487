/*
 * A plain holder for the parts of one loaded car: body, shadow and light models, front and back
 * tire models, tire positions, a projection array, wheelbase and scale, all public with no
 * behaviour.
 */
package com.melverio.car3d.model;

import com.melverio.game.model3d.Model;

public class CarModel {
	public final static int OFFSET_LEFT = 0;
	public final static int OFFSET_BOTTOM = 1;
	public final static int OFFSET_RIGHT = 4;
	public final static int OFFSET_TOP = 5;
	
	public float scale = 1.0f;
	public Model body = null;
	public Model shadow = null;
	public Model lightRed = null;
	public Model lightYellowL = null;
	public Model lightYellowR = null;
	public TireModel frontTire = null;
	public TireModel backTire = null;
	
	public float[] frontTirePosition = null;
	public float[] backTirePosition = null;
	public float[] project = null;
	public float wheelbase = 0f;
}
