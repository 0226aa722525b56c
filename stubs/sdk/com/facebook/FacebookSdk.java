// Stand-in for the Facebook SDK (no Facebook service here): the SDK's settings.
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInit, autoLogAppEvents, advertiserIDCollection, initialized;

    public static void setAutoInitEnabled(boolean flag) { autoInit = flag; }
    public static void setAutoLogAppEventsEnabled(boolean flag) { autoLogAppEvents = flag; }
    /**
     * Unset, these getters give false in this stub, while the SDK's default for both is true.
     */
    public static boolean getAutoLogAppEventsEnabled() { return autoLogAppEvents; }
    public static void setAdvertiserIDCollectionEnabled(boolean flag) { advertiserIDCollection = flag; }
    public static boolean getAdvertiserIDCollectionEnabled() { return advertiserIDCollection; }
    public static void fullyInitialize() { initialized = true; }
}
