// Stand-in for the outside "more games" and interstitial ad service, which is not rebuilt here.
package com.dornelio;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the outside "more games" and interstitial ad service, which is not rebuilt here:
 * it keeps the context it is given and answers each request with a short notice on screen.
 */
public class DorneLio {

	private static Context context = null;

	public static void register(Context c) {
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static void setDorneLioContext(Context c) {
		context = c;
	}

	public static void showCatalog(Activity activity) {
		Toast.makeText(activity, "More games", Toast.LENGTH_SHORT).show();
	}

	public static void showInterstitial(Activity activity) {
		Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
	}
}
