// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loaded as AdRequest describes; showing
// it only logs "InterstitialAd shown".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        request.load("InterstitialAd", context, ok -> loaded = ok);
    }

    public boolean isLoaded() {
        return loaded;
    }

    // An interstitial is shown once, as the real one.
    public void show() {
        Log.i("Ads", "InterstitialAd shown");
        loaded = false;
    }
}
