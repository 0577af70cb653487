package com.melverio.game.utils;

public class DigitUtil {

	/**
	 * 
	 * @param number
	 *            the number need convert to digit
	 * @param length
	 *            the length of digit array.
	 * @return index of the first written digit
	 */
	public static int intToDigits(int number, int[] digits, int length) {
		// Writes digits right-aligned and returns the first index written: 305 with length 5 fills
		// digits[2..4] with 3, 0, 5 and returns 2. Zero still writes one digit.
		int result = number % 10;
		digits[length - 1] = result;
		int rest = number - result;
		int last_div = 10;
		int div = 100;// working for divid...
		int i;
		// The loop stops at slot 0, so digits beyond length are dropped.
		for (i = length - 2; i >= 0 && rest >= last_div; i--) {
			result = rest % div;
			digits[i] = result / last_div;
			rest -= result;
			last_div = div;
			div *= 10;
		}
		return i + 1;
	}

	public static int intToDigits(int number, int[] digits) {
		return intToDigits(number, digits, digits.length);
	}

	/**
	 * 
	 * @param number
	 *            the number need convert to digit chars
	 * @return index of the first written char
	 */
	public static int intToChar(int number, char[] digits) {
		// Same layout as intToDigits, but it writes ASCII characters and always uses the whole
		// array.
		int length = digits.length;
		int result = number % 10;
		digits[length - 1] = (char) (result + '0');
		int rest = number - result;
		int last_div = 10;
		int div = 100;// working for divid...
		int i;
		for (i = length - 2; i >= 0 && rest >= last_div; i--) {
			result = rest % div;
			digits[i] = (char) (result / last_div + '0');
			rest -= result;
			last_div = div;
			div *= 10;
		}
		return i + 1;
	}
}
