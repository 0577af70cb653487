/*
 * Static helpers for an Android game screen: string emptiness checks, reading the device id with a
 * fallback, making the window full screen and kept on, toggling a view, and opening
 * OnlineScoreActivity with the score settings passed as intent extras.
 */
package com.melverio.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ScoreUtil {

	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	public static boolean isNotEmpty(String str) {
		if (str != null && str.length() > 0)
			return true;
		else
			return false;
	}

	// device id reported when the real one can't be read
	private static final String IMEI_UNKNOWN = "0";

	/**
	 * Returns "0" when the service returns null or any exception is thrown, such as a null manager
	 * or a denied permission.
	 */
	public static String getIMEI(Context c) {
		String imei = IMEI_UNKNOWN;
		try {
			TelephonyManager tm = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();

			if (imei == null) {
				imei = IMEI_UNKNOWN;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			imei = IMEI_UNKNOWN;
		}

		return imei;
	}

	public static void initGameStyle(Activity activity) {
		// Must run before the activity sets its content, so call this from onCreate before
		// setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = activity.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	public static void showView(Activity activity, int id, boolean show){
		View v = activity.findViewById(id);
		// GONE also frees the view's layout space; an unknown id gives a null view and throws
		// here.
		v.setVisibility(show? View.VISIBLE : View.GONE);
	}

	public static void redirectToSubmit(Activity activity,
			boolean finishSelf, String severurl, boolean asc) {
		// Defaults category to "0" and float to false.
		redirectToSubmit(activity, finishSelf, severurl, "0", asc, false);
	}

	public static void redirectToSubmit(Activity activity,
			boolean finishSelf, String severurl, String category, boolean asc,
			boolean isFloat) {

		Intent intent = new Intent(activity, OnlineScoreActivity.class);
		intent.putExtra("server", severurl);
		intent.putExtra("category", category);
		intent.putExtra("asc", asc);
		intent.putExtra("float", isFloat);
		activity.startActivity(intent);

		// Finishing after startActivity drops the caller, so Back skips it.
		if (finishSelf) {
			activity.finish();
		}
	}
}
