/*
 * A sensor spanning left to right, with a light flag that enLight sets and reset clears.
 */
package com.melverio.car3d.model;

public class Sensor {
	public float left = 0;
	public float right = 0;

	public boolean enlight = false;

	public int position = 0;

	public void reset() {
		enlight = false;
	}

	public boolean isEnLight() {
		return enlight;
	}

	public void enLight() {
		enlight = true;
	}

}
