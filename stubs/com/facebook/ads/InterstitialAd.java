// Stand-in for the Audience Network's InterstitialAd: no ad network here, so a load (answered on
// the main looper) succeeds with a connection, and show() only logs.
package com.facebook.ads;

import ahihi.studiogamevn.Hanller.ConnectionDetector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> loaded = new ConnectionDetector(context).isConnectingToInternet());
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Ads", "Facebook InterstitialAd shown");
        loaded = false;
    }

    public void destroy() {
        loaded = false;
    }
}
