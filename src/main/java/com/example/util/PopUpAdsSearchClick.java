package com.example.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial shown when a search result is opened; loads and shows as PopUpAds does.
 */
public class PopUpAdsSearchClick {

    private static InterstitialAd interstitialAd;

    public static void LoadInterstitialAds(Context context) {
        interstitialAd = PopUpAds.load(context);
    }

    public static void ShowInterstitialAds(Activity activity) {
        PopUpAds.show(interstitialAd);
    }
}
