/*
 * Turns the wall-clock time between frames into a stride counted in units of radio milliseconds.
 * split divides the current stride by n, and save and restore keep a copy of it and put it back.
 */
package com.melverio.game.animation;

public class Step {
    protected float stride = 0;

    protected float savedStride = 0;

    protected long lastrun = 0;

    protected float radio = 0;

    public Step(long radio) {
        this.radio = radio;
    }

    public void split(int n) {
        // Float division, so n = 0 gives Infinity or NaN rather than an exception.
        stride = stride / n;
    }

    public void save() {
        savedStride = stride;
    }

    public void restore() {
        stride = savedStride;
    }

    public void init() {
        lastrun = System.currentTimeMillis();
    }

    public void updateStride() {
        long current = System.currentTimeMillis();
        // radio is a float, so the division keeps fractions: with radio 40 and 60 ms elapsed,
        // stride is 1.5.
        stride = (current - lastrun) / radio;
        lastrun = current;
    }

    public void mockUpdate() {
        stride = 1;
    }

    public float getStride() {
        return stride;
    }

    public void setStride(float stride) {
        this.stride = stride;
    }

    public long getLastrun() {
        return lastrun;
    }

    public void setLastrun(long lastrun) {
        this.lastrun = lastrun;
    }

}
