/*
 * Copies an int or float array, or a slice of it, into a new array.
 */
package com.melverio.game.utils;

public class Utils {
	public static int[] copyI(int[] array) {
		// array.length is read here, so a null array throws instead of reaching the null branch
		// below.
		return copyI(array, 0, array.length);
	}

	public static int[] copyI(int[] array, int from, int length) {
		int[] copied;
		// null in gives null out, and length 0 gives a new empty array without looking at from.
		if (array == null) {
			copied = null;
		} else if (length == 0) {
			copied = new int[0];
		} else {
			copied = new int[length];
			System.arraycopy(array, from, copied, 0, length);
		}
		return copied;
	}

	public static float[] copyF(float[] array) {
		return copyF(array, 0, array.length);
	}

	public static float[] copyF(float[] array, int from, int length) {
		float[] copied;
		if (array == null) {
			copied = null;
		} else if (length == 0) {
			copied = new float[0];
		} else {
			copied = new float[length];
			System.arraycopy(array, from, copied, 0, length);
		}
		return copied;
	}
}
