/*
 * Stand-in for the ad SDK's full-screen ad, written for this project from the calls that PopUpAds
 * and PopUpAdsSearchClick make. It serves no ad: a load never completes, so nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
