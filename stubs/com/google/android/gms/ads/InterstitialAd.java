// Stand-in for the ad service's full-screen ad (the ad SDK is not rebuilt here): no ad is ever
// served, so isLoaded stays false.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // No ad is served.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
