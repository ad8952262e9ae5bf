package com.example.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * The banner at the foot of the reader (R.id.adFragment); it stays hidden once the ads are bought.
 */
public class AdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AdView adView = new AdView(getActivity());
        if (ApplicationContextHolder.getAppInstance().getIAP() == 1) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd();
        }
        return adView;
    }
}
