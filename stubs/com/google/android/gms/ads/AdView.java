/*
 * Stand-in for the ad SDK's banner view, written for this project from the calls that AdFragment
 * makes. It serves no ad and so stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd() {
    }
}
