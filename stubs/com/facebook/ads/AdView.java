// Stand-in for the Audience Network's banner AdView: no ad network here, so a load (answered on
// the main looper) shows a plain "Ad" placeholder with a connection and nothing without.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
            if (connected(getContext())) {
                setText("Ad");
                setBackgroundColor(Color.LTGRAY);
            }
        });
    }

    public void destroy() {
    }

    static boolean connected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
