package com.melverio.game2d;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ResourceUtils {

	/**
	 * A new bitmap of the whole source drawn through the matrix, filtered.
	 */
	public static Bitmap transfer(Bitmap bitmap, Matrix matrix) {
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
