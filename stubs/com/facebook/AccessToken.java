// Stand-in for the Facebook SDK's AccessToken: the signed-in player's token; setting the current one
// tells the access token trackers.
package com.facebook;

import java.util.ArrayList;

public class AccessToken {
    static AccessToken current;

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.tracking)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }
}
