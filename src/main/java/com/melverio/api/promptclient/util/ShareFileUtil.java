package com.melverio.api.promptclient.util;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareFileUtil {

	/**
	 * Copies the asset to a file other apps can read and returns it, or null when the copy fails.
	 */
	@SuppressWarnings("deprecation")
	public static File getShareFileFromAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			OutputStream out = context.openFileOutput(name, Context.MODE_WORLD_READABLE);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
			return context.getFileStreamPath(name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
