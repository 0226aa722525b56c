// Stand-in for the Appodeal ad SDK (no ad service here). Rewarded video only: with auto-cache on
// after initialize it loads one ad; show plays a loaded ad at once (shown, finished with its
// reward, closed) and then loads the next. Callbacks arrive on the main looper.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.utils.Log;

public class Appodeal {
    public static final int REWARDED_VIDEO = 128;
    public static final int REWARD_AMOUNT = 10;
    public static final String REWARD_NAME = "coins";

    private static boolean initialized, autoCache, loaded;
    private static RewardedVideoCallbacks callbacks;

    public static void setTesting(boolean testing) { }
    public static void setLogLevel(Log.LogLevel level) { }
    public static void disableNetwork(Context context, String network, int adTypes) { }
    public static void disableLocationPermissionCheck() { }
    public static void disableWriteExternalStoragePermissionCheck() { }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initialized = true;
        loaded = false;
        loadIfCaching();
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks rewardedVideoCallbacks) {
        callbacks = rewardedVideoCallbacks;
    }

    public static void setAutoCache(int adTypes, boolean enabled) {
        autoCache = enabled;
        loadIfCaching();
    }

    public static boolean show(Activity activity, int adTypes) {
        if (!loaded) return false;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callbacks == null) return;
            callbacks.onRewardedVideoShown();
            callbacks.onRewardedVideoFinished(REWARD_AMOUNT, REWARD_NAME);
            callbacks.onRewardedVideoClosed(true);
            loadIfCaching();
        });
        return true;
    }

    private static void loadIfCaching() {
        if (!initialized || !autoCache || loaded) return;
        loaded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callbacks != null) callbacks.onRewardedVideoLoaded();
        });
    }
}
