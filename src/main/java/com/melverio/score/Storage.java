/*
 * Stores one integer, the last score, in private shared preferences. saveLastScore writes it and
 * getLastScore reads it back, giving 0 when nothing has been saved yet.
 */
package com.melverio.score;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last score of a game for the online score screen.
 */
public class Storage {

	private static final String PREFERENCES = "online_score";
	private static final String LAST_SCORE = "last_score";

	public static void saveLastScore(Context context, int score) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putInt(LAST_SCORE, score);
		// commit writes before it returns, so a getLastScore call straight after sees the new
		// value.
		editor.commit();
	}

	public static int getLastScore(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(LAST_SCORE, 0);
	}
}
