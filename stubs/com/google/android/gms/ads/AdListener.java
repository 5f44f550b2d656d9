// Stand-in for the Google Mobile Ads SDK's AdListener: no-op callbacks for a banner's load answer.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
