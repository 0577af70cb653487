/*
 * Holds a per-road waiting array that stays null until something assigns it.
 */
package com.melverio.car3d;

public class CarRandomPolicy {
    public float[] roadwaiting = null;

    public CarRandomPolicy() {

    }
}
