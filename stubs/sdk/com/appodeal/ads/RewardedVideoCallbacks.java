// Stand-in for the Appodeal ad SDK (no ad service here): the rewarded video callbacks.
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
    void onRewardedVideoLoaded();
    void onRewardedVideoFailedToLoad();
    void onRewardedVideoShown();
    void onRewardedVideoFinished(int amount, String name);
    void onRewardedVideoClosed(boolean finished);
}
