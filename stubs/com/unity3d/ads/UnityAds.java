// Stand-in for Unity Ads: no ad network here, so it is ready when initialised with a connection,
// and a shown video tells the listener its start, then its completed finish (on the main looper).
package com.unity3d.ads;

import ahihi.studiogamevn.Hanller.ConnectionDetector;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean ready;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, VIDEO_PLAYER_ERROR }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        ready = new ConnectionDetector(activity).isConnectingToInternet();
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        IUnityAdsListener current = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            current.onUnityAdsStart(PLACEMENT);
            current.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
        });
    }
}
