package com.example.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial shown when the search screen is left. Once the ads are bought (getIAP() is 1)
 * nothing is loaded or shown.
 */
public class PopUpAds {

    private static InterstitialAd interstitialAd;

    public static void LoadInterstitialAds(Context context) {
        interstitialAd = load(context);
    }

    public static void ShowInterstitialAds(Activity activity) {
        show(interstitialAd);
    }

    static InterstitialAd load(Context context) {
        if (ApplicationContextHolder.getAppInstance().getIAP() == 1) {
            return null;
        }
        InterstitialAd ad = new InterstitialAd(context);
        ad.loadAd();
        return ad;
    }

    static void show(InterstitialAd ad) {
        if (ad != null && ad.isLoaded() && ApplicationContextHolder.getAppInstance().getIAP() == 0) {
            ad.show();
        }
    }
}
