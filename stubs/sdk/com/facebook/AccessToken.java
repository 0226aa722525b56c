// Stand-in for the Facebook SDK (no Facebook service here): the token of the user who logged in, valid 60 days.
// Setting the current token tells every live AccessTokenTracker.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public final class AccessToken {
    private static final long LIFETIME_MILLIS = 60L * 24 * 3600 * 1000;
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final long expires = System.currentTimeMillis() + LIFETIME_MILLIS;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
    public boolean isExpired() { return System.currentTimeMillis() >= expires; }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        AccessTokenTracker.currentAccessTokenChanged(old, accessToken);
    }

    // A refreshed token is the same token with a new expiry.
    public static void refreshCurrentAccessTokenAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current != null) setCurrentAccessToken(new AccessToken(current.token, current.userId));
        });
    }
}
