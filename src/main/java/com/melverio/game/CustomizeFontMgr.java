package com.melverio.game;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the game's own typeface, loaded once from the assets.
 */
public class CustomizeFontMgr {

	private static Typeface typeface = null;

	public static void init(Context context, String assetPath) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		}
	}
}
