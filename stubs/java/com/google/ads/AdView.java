// Stand-in for the banner ad view of the outside ad service, which is not rebuilt here.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the banner ad view of the outside ad service, which is not rebuilt here: a plain
 * labelled strip in the layout that takes ad requests and shows no ad.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
	}

	public void loadAd(AdRequest request) {
		// no ad service behind the stand-in
	}
}
