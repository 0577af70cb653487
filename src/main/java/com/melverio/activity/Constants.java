/*
 * Holds shared constant values: package name prefixes, a separator and key string, and a private
 * pool of promo URLs from which getAppUrl returns one at random.
 */
package com.melverio.activity;

import java.util.Random;

public class Constants {

	public static final String[] PACKAGE_PREFIX = new String[] { "com.hz.game",
			"com.melverio", "com.reverie.game", };

	private static final String[] APP_URLS = new String[] {
			"http://promo1.example/?exclude=",
			"http://promo2.example/?exclude=",
			"http://promo3.example/?exclude=",
			"http://promo4.example/?exclude=",
			"http://promo5.example/?exclude=",
			"http://promo6.example/?exclude=",
			"http://promo7.example/?exclude=",
			"http://promo8.example/?exclude=",
			"http://promo9.example/?exclude=", };

	public static final String SEPARATOR = ";";

	public static final String KEY_AD = "ad";

	public static final Random random = new Random();

	public static final String getAppUrl() {
		// nextInt(9) yields 0 to 8, so each of the nine URLs is equally likely.
		return APP_URLS[random.nextInt(APP_URLS.length)];
	}
}
