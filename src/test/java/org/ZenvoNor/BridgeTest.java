/*
 * Base class for the bridge tests. Before each test it clears the static state the kits keep
 * between tests, discards native calls left from earlier tests, builds MainActivity through
 * Robolectric's full lifecycle setup, and drains. After each test it destroys the activity unless
 * the test already did.
 */
package org.ZenvoNor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;

import game.Natives;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts MainActivity as Android does, with the kits' state of an earlier test cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startMainActivity() throws Exception {
        // The kits keep their state in statics that outlive a test in the same JVM. Without this
        // reset, a login from an earlier test would skip the next test's login screen.
        AccessToken.setCurrentAccessToken(null);
        FacebookKit.s_social_user = null;
        PlayerIDKit.mGoogleAccount = null;
        Payments.s_inventory = null;
        Payments.s_arrProductIDs = null;
        Natives.take();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Natives.drain();
    }

    @After
    public void destroyMainActivity() {
        // Tests such as noVideoWithoutMainActivity destroy the activity themselves, and destroying
        // it twice is skipped here.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
    }

    /** The user answers the screen that the last call started for a result. */
    void answerScreen(int resultCode, Intent data) throws Exception {
        ShadowActivity screens = shadowOf(activity);
        // getNextStartedActivityForResult is null when nothing was started for a result, so this
        // must follow a call that opened a screen.
        screens.receiveResult(screens.getNextStartedActivityForResult().intent, resultCode, data);
        Natives.drain();
    }
}
