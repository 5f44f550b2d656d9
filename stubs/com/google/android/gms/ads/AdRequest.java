// Stand-in for the Google Mobile Ads SDK's AdRequest: keeps its network extras; with no ad network
// here, a load is answered on the main looper, loaded only when the device has a connection.
package com.google.android.gms.ads;

import ahihi.studiogamevn.Hanller.ConnectionDetector;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return extras.get(adapterClass);
    }

    // Logs "<who> loadAd npa=<the AdMob extras' npa or null>" and posts whether the ad loaded.
    void load(String who, Context context, Consumer<Boolean> answer) {
        Bundle admob = getNetworkExtrasBundle(AdMobAdapter.class);
        Log.i("Ads", who + " loadAd npa=" + (admob == null ? null : admob.getString("npa")));
        new Handler(Looper.getMainLooper()).post(
                () -> answer.accept(new ConnectionDetector(context).isConnectingToInternet()));
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
