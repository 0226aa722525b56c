/*
 * Connects the Appodeal rewarded-video SDK to native code. init configures and starts the SDK for
 * rewarded video, then registers callbacks that forward each ad event to a native method.
 * displayVideoAd asks the SDK to show an ad, so it relies on init having run. init retries every
 * 100 ms until MainActivity.getInstance() is non-null, then does all SDK setup on the main looper.
 * Each callback hands its native call to runOnGLThread instead of calling it directly from the
 * callback.
 */
package org.ZenvoNor;

import android.os.Handler;
import android.support.annotation.Keep;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.utils.Log;

@Keep
public class ADsProviderAppodeal {

    /**
     * Returns at once, and the setup runs later on the main thread. Nothing records an earlier
     * call, so each call repeats the whole setup.
     */
    public static void init (){
        if(MainActivity.getInstance() == null) {

            // Activity not ready yet; retry shortly
            final Handler handler = new Handler();
            // The Handler uses the calling thread's Looper, so the retry runs init again on that
            // same thread. The retry has no limit and repeats until the activity exists.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 100);

            return;
        }

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                Appodeal.setTesting(false);
                Appodeal.setLogLevel(Log.LogLevel.none);

                // These settings are made ahead of initialize, so the SDK starts with admob and
                // vungle excluded for rewarded video only.
                Appodeal.disableNetwork(MainActivity.getContext(), "admob", Appodeal.REWARDED_VIDEO);
                Appodeal.disableNetwork(MainActivity.getContext(), "vungle", Appodeal.REWARDED_VIDEO);

                Appodeal.disableLocationPermissionCheck();
                Appodeal.disableWriteExternalStoragePermissionCheck();

                try {
                    Appodeal.initialize(MainActivity.getInstance(), "YOUR_APPODEAL_APP_KEY", Appodeal.REWARDED_VIDEO);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Registered after initialize and set only once per init call.
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoLoaded() {

                        // Load success and load failure both drive the same native availability
                        // flag: true here, false in the next callback.
                        Runnable my_runnable = new Runnable() {
                            @Override
                            public void run() {
                                NativeSetAdsAvailable(true);
                            }
                        };
                        MainActivity.getInstance().runOnGLThread(my_runnable);
                    }

                    @Override
                    public void onRewardedVideoFailedToLoad() {

                        Runnable my_runnable = new Runnable() {
                            @Override
                            public void run() {
                                NativeSetAdsAvailable(false);
                            }
                        };
                        MainActivity.getInstance().runOnGLThread(my_runnable);
                    }

                    @Override
                    public void onRewardedVideoShown(){
                        Runnable my_runnable = new Runnable() {
                            @Override
                            public void run() {
                                NativeOnRewardedVideoShown();
                            }
                        };
                        MainActivity.getInstance().runOnGLThread(my_runnable);
                    }

                    @Override
                    public void onRewardedVideoFinished(final int amount, final String name) {
                        // amount and name are final so the runnable can capture them, and they are
                        // passed to native code unchanged.
                        Runnable my_runnable = new Runnable() {
                            @Override
                            public void run() {
                                NativeOnRewardedVideoFinished(amount, name);
                            }
                        };
                        MainActivity.getInstance().runOnGLThread(my_runnable);
                    }

                    @Override
                    public void onRewardedVideoClosed(final boolean finished) {
                        Runnable my_runnable = new Runnable() {
                            @Override
                            public void run() {
                                NativeOnRewardedVideoClosed(finished);
                            }
                        };
                        MainActivity.getInstance().runOnGLThread(my_runnable);
                    }
                });

                // With auto-cache on, the SDK loads the next video by itself, which fires
                // onRewardedVideoLoaded again.
                Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, true);
            }
        };

        // getInstance() is called again here rather than kept, and it was already checked non-null
        // above.
        Handler mainHandler = new Handler(MainActivity.getInstance().getMainLooper());
        mainHandler.post(myRunnable);
    }

    /**
     * A true result only means the activity and its main looper were present and the show request
     * was posted. Whether an ad actually played is reported later through the callbacks.
     */
    public static boolean displayVideoAd(){
        boolean res = false;
        if(MainActivity.getInstance() != null && MainActivity.getInstance().getMainLooper() != null) {

            try {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Appodeal.show(MainActivity.getInstance(),  Appodeal.REWARDED_VIDEO);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                };

                Handler mainHandler = new Handler(MainActivity.getInstance().getMainLooper());
                mainHandler.post(myRunnable);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            res = true;
        }

        return res;
    }

    /**
     * These are implemented in a loaded native library and found by this class's package and name.
     */
    public static native void NativeOnRewardedVideoShown();
    public static native void NativeOnRewardedVideoFinished(int amount, String name);
    public static native void NativeOnRewardedVideoClosed(boolean finished);
    public static native void NativeSetAdsAvailable(boolean bIsAdsAvailable);

}
