/*
 * Moves a displayed score toward a target one call at a time. Large gaps shrink by the exponent
 * fraction of the gap on each call. Small gaps are finished through a table of fixed increments
 * with cached running totals, and tip carries the position in that table from one call to the
 * next.
 */
package com.melverio.car3d.layer;

/**
 * <li>class: NumberIncreaseHelper.java</li>
 * <li>description: score increase self help.</li>
 */
public class NumberIncreaseHelper {

	private int[] fixscore = null;
	private int[] scoretotal = null;
	private float exponent = 0;
	private int maxdivide = 0;
	private int tip = 0; // index into fixscore & scoretotal.

	public NumberIncreaseHelper(float exponent) {
		this.exponent = exponent;
		fixscore = new int[] { 1, 2, 3, 3, 4, 5, 6, 8, 10, 12 };

		int len = fixscore.length;
		int total = 0;
		scoretotal = new int[len];
		for (int i = 0; i < len; i++) {
			total = total + fixscore[i];
			scoretotal[i] = total;
		}

		tip = len - 1;
		// Gaps at or above this threshold use the exponent step. With the default table the total
		// is 54, so an exponent of 0.8 puts the threshold near 271.
		maxdivide = (int) (total / (1 - exponent)) + 1;
	}

	public NumberIncreaseHelper(float exponent, int[] fix) {
		this.exponent = exponent;
		fixscore = fix;

		int len = fixscore.length;
		int total = 0;
		scoretotal = new int[len];
		for (int i = 0; i < len; i++) {
			total = total + fixscore[i];
			scoretotal[i] = total;
		}

		tip = len - 1;
		maxdivide = (int) (total / (1 - exponent)) + 1;
	}

	/**
	 * get next score.
	 */
	public int getNextScore(int current, int target) {
		int temp = target - current;
		if (temp > 0) {
			// Example: current 0 and target 1000 gives a gap of 1000, so the result is 800 and the
			// next call starts from a gap of 200.
			if (temp >= maxdivide) {
				int t = current + (int) (temp * exponent);
				target = t > target ? target : t;
			} else {
				// A gap equal to the running total at tip is paid off one increment per call,
				// walking down the table. A gap of 54 moves by 12, then 42 by 10, then 32 by 8.
				if (temp == scoretotal[tip]) {
					target = current + fixscore[tip];
					if (tip > 0) {
						tip--;
					}
				} else {
					// Otherwise find the largest running total not above the gap and move by the
					// remainder. If the remainder is smaller than that step, add the step too. A
					// gap of 50 finds 42, leaves 8, which is below 10, so it moves 18 and the gap
					// becomes 32, which follows the table. A gap of zero or less returns the
					// target at once.
					tip = fixscore.length - 1;
					while (tip > -1) {
						if (temp >= scoretotal[tip]) {
							break;
						}
						tip --;
					}
					
					if(tip == -1){
						tip = fixscore.length-1;
						target = current + temp;
					}else{
						temp = temp - scoretotal[tip];
						if (temp < fixscore[tip]) {
							temp = temp + fixscore[tip];
							if(tip > 0)
								tip--;
						}
						target = current + temp;
					}
				}
			}
		}

		return target;
	}
}
