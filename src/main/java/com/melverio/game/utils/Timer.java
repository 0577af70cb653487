package com.melverio.game.utils;

/**
 * All times are wall-clock milliseconds. Elapsed time is timeUsed plus now minus startTime, so
 * recount() must run before reading it. Otherwise startTime 0 counts from the epoch.
 */
public class Timer {
	private long totalTime = 0;
	private long timeUsed = 0;

	private long startTime = 0;
	private long lastCall = 0;

	/**
	 * create an instance.
	 */
	public Timer() {
	}

	public Timer(int second) {
		// The product is computed in int, so values above 2147483 seconds wrap before being
		// widened.
		this.totalTime = second * 1000;
	}

	/**
	 * set total time in seconds.
	 * 
	 * @param seconds
	 */
	public void setSeconds(float seconds) {
		this.totalTime = (long) (seconds * 1000);
	}

	/**
	 * set time count to zero. the start time to zero. last call to zero.
	 */
	public void reset() {
		timeUsed = 0;
		startTime = 0;
		lastCall = 0;
	}

	/**
	 * set time count to zero. the start time to zero. last call to zero.
	 */
	public void reset(long total) {
		startTime = 0;
		lastCall = 0;
		timeUsed = 0;
		totalTime = total;
	}

	/**
	 * set time used to the given value. the start time to zero. last call to zero.
	 */
	public void reset(long total, long used) {
		startTime = 0;
		lastCall = 0;
		timeUsed = used;
		totalTime = total;
	}

	/**
	 * mark last call, to recount.
	 */
	public void touch() {
		lastCall = System.currentTimeMillis();
	}

	/**
	 * add the time up to the last touch, restart counting from now.
	 */
	public void recount() {
		// Only time up to the last touch() is banked. Without a touch since the last recount,
		// lastCall equals startTime and nothing is added.
		if (lastCall > startTime) {
			timeUsed += lastCall - startTime;
		}
		startTime = System.currentTimeMillis();
		lastCall = startTime;
	}

	/**
	 * return the left time.
	 */
	public long getTimeLeft() {
		long current = System.currentTimeMillis();
		long timepass = timeUsed + (current - startTime);
		// This goes negative once time runs out. Nothing clamps it.
		return totalTime - timepass;
	}

	/**
	 * use this timer w/o touch, should call this, or in correct.
	 * 
	 * @param millis
	 */
	public void increaseUsed(long millis) {
		timeUsed += millis;
	}

	/**
	 * left_time = millis.
	 * 
	 * @param millis
	 */
	public void setTimeLeft(long millis) {
		// With a total of 60000, setTimeLeft(15000) sets timeUsed to 45000. Time since startTime
		// is still subtracted on top.
		timeUsed = totalTime - millis;
	}

	/**
	 * get totalTime - left_time.
	 */
	public long getTimePass() {
		long current = System.currentTimeMillis();
		return timeUsed + (current - startTime);
	}
}
