// Stand-in for the Facebook SDK's FacebookSdk: forgets the signed-in user and the trackers when it
// is handed a different application (each test runs a new one).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context application;

    public static void sdkInitialize(Context applicationContext) {
        Context app = applicationContext.getApplicationContext();
        if (app != application) {
            application = app;
            AccessToken.current = null;
            Profile.current = null;
            AccessTokenTracker.tracking.clear();
            ProfileTracker.tracking.clear();
        }
    }
}
