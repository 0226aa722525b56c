/*
 * Activity that starts the Java side of the game. onCreate stores itself in static fields, starts
 * a HandlerThread named GLThread that runOnGLThread posts to, sets up the Facebook, Google player
 * and payment kits, and hands the launch extras to PlatformUtils. Later lifecycle callbacks and
 * activity results are forwarded to those kits, and onNewIntent passes new extras the same way.
 * Static helpers such as AlarmHelper read getContext and getInstance, so they only work after
 * onCreate.
 */
package org.ZenvoNor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.FacebookSdk;

/**
 * The program's start. It owns the GL thread that every native callback is posted to, hands
 * itself to the kits and forwards its lifecycle to them.
 */
public class MainActivity extends Activity {
    private static MainActivity s_instance;
    private static Context s_context;

    private HandlerThread glThread;
    private Handler glHandler;

    public static MainActivity getInstance() { return s_instance; }

    public static Context getContext() { return s_context; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started by PlatformUtils.exitApp: close at once.
        if (getIntent().getBooleanExtra("Exit", false)) {
            finish();
            return;
        }

        s_instance = this;
        s_context = this;
        glThread = new HandlerThread("GLThread");
        glThread.start();
        // Runnables posted through this handler run one at a time, in posting order, on GLThread.
        glHandler = new Handler(glThread.getLooper());

        FacebookKit.onCreate(this);
        PlayerIDKit.onCreate(this);
        Payments.onCreate(this);
        PlatformUtils.processExtras(getIntent().getExtras());
    }

    public void runOnGLThread(Runnable runnable) {
        // post returns at once, and the runnable runs later on GLThread. After onDestroy has
        // called quitSafely, the post is dropped.
        glHandler.post(runnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlayerIDKit.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FacebookKit.OnResume();
        PlayerIDKit.OnResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookKit.onActivityResult(requestCode, resultCode, data);
        PlayerIDKit.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest extras instead of the launch
        // intent.
        setIntent(intent);
        PlatformUtils.processExtras(intent.getExtras());
    }

    @Override
    protected void onDestroy() {
        // Only the registered instance tears down the kits. An older instance destroyed after a
        // newer one was created leaves the shared state alone.
        if (s_instance == this) {
            FacebookKit.OnDestroy();
            PlayerIDKit.OnDestroy();
            Payments.onDestroy();
            // quitSafely lets messages already due finish before the thread stops.
            glThread.quitSafely();
            s_instance = null;
        }
        super.onDestroy();
    }

    public void initAds() {
        ADsProviderAppodeal.init();
    }

    public void enableTracking(boolean enabled) {
        FacebookSdk.setAutoLogAppEventsEnabled(enabled);
        FacebookSdk.setAdvertiserIDCollectionEnabled(enabled);
    }

    public void enablePush(boolean enabled) {
        // Writes the same preferences that AlarmHelper.onReceive reads, so the switch also applies
        // to notifications already scheduled.
        getSharedPreferences(AlarmHelper.PREFERENCES, MODE_PRIVATE).edit().putBoolean(AlarmHelper.PUSH_ENABLED, enabled).apply();
    }
}
