package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtil {

	/**
	 * Sends the picture to whichever app the player picks; nothing happens without a file.
	 */
	public static void share(Activity activity, File picture) {
		if (picture == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
		activity.startActivity(intent);
	}
}
