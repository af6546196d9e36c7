package com.ZalroDor.cmh.ui;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not served here: it keeps the calls that the screens make
 * and shows no ad.
 */
public class AdManager {

    public AdManager(Activity activity, boolean showInterstitial, boolean showBanner) {
    }

    public void loadBanner(LinearLayout container) {
    }

    public void showInterstitialEveryOther() {
    }
}
