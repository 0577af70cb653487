package com.melverio.car3d;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

// Controller class of Admob ad system
public class AdController {
    /**
     * Ad keywords sent with every request. The static block below fills this set before any loadAd
     * call can read it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Key word for ad system
     */
    public static final Set<String> KEYWORDS = new HashSet<String>();

    /**
     * Add the key words
     */
    static {
        KEYWORDS.add("car");
    }

    public static final String AD_UNIT_ID = "a14e1134a9bfd58";

    /**
     * Load the Google Admob advertising
     *
     * @param mActivity activity holding the ad view
     */
    public static void loadAd(final Activity mActivity) {
        // The activity's layout must contain R.id.ad_area as an AdView; findViewById returns null
        // when the id is absent.
        AdView admob = (AdView) mActivity.findViewById(R.id.ad_area);
        loadAd(admob);
    }

    private static void loadAd(final AdView admob) {
        // The view is made visible before the request is sent.
        admob.setVisibility(View.VISIBLE);
        AdRequest request = new AdRequest();
        request.setKeywords(KEYWORDS);
        admob.loadAd(request);
    }

    // The one of instance
    public static final AdController INSTANCE = new AdController();

}
