package com.melverio.game.view;

public class BezierLine {
	/**
	 * Precomputed factorials for 0 to 4, enough for the cubic case; factorial() multiplies up
	 * recursively for larger n.
	 */
	private int[] FACTORIAL = new int[] { 1, 1, 2, 6, 24 };
	private int FACTORIAL_LEN = FACTORIAL.length;

	// x1,y1, x2,y2, x3, y3, x4, y4
	private float[] nodes = new float[8];
	private float stepparam = 0.1f;
	private float t = 0;
	private float x = 0;
	private float y = 0;

	public BezierLine(int steps) {
		// A zero step count gives an infinite step, so the first update() already returns false.
		stepparam = 1 / (float) steps;
		x = nodes[0];
		y = nodes[1];
	}

	/**
	 * index is the control point number 0 to 3; its x and y go to slots 2*index and 2*index+1.
	 */
	public void addNode(int index, float px, float py) {
		index *= 2;
		nodes[index] = px;
		nodes[index + 1] = py;
	}

	public void setNodes(float[] ns) {
		System.arraycopy(ns, 0, nodes, 0, 8);
	}

	public void reset() {
		t = 0;
		// reset() puts the current point back on the first control point; call it after the nodes
		// are set.
		x = nodes[0];
		y = nodes[1];
	}

	public void setSteps(int step) {
		stepparam = 1 / (float) step;
	}

	// Bernstein basis polynomial b(i, n) at t
	public float doStep(int n, int i, float t) {
		return factorial(n) / (factorial(i) * factorial(n - i))
				* pow(t, i) * pow((1 - t), n - i);
	}

	public float pow(float t, int i) {
		// Treats 0^0 as 1, so at t = 0 the first basis term is 1 and the curve starts on node 0.
		return (t == 0 && i == 0) ? 1 : (float) Math.pow(t, i);
	}

	public int factorial(int n) {
		return n < FACTORIAL_LEN ? FACTORIAL[n] : factorial(n - 1) * n;
	}

	// update parameter t
	// return false if there no more points
	public boolean update(float mult) {

		// t moves forward before evaluation. With 4 steps and mult 1, t goes 0.25, 0.5, 0.75, 1.0,
		// and the next call returns false. A t within float rounding of 1 still counts as the end:
		// ten steps of 0.1f sum to 1.0000001.
		t = t + (stepparam * mult);

		if (t > 1 + 1e-5f) {
			return false;
		}

		float px = 0;
		float py = 0;

		int i = 0;
		int nodeIndex = 0;
		for (; i < 4; i++) {

			float param = doStep(3, i, t);
			px += nodes[nodeIndex] * param;
			py += nodes[nodeIndex + 1] * param;

			nodeIndex += 2;
		}

		x = px;
		y = py;

		return true;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
