// Stand-in for the Audience Network's banner AdView: no ad network here, so a load (answered on
// the main looper) shows a plain "Ad" placeholder with a connection and nothing without.
package com.facebook.ads;

import ahihi.studiogamevn.Hanller.ConnectionDetector;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        Log.i("Ads", "Facebook AdView loadAd");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
                setText("Ad");
                setBackgroundColor(Color.LTGRAY);
            }
        });
    }

    public void destroy() {
    }
}
