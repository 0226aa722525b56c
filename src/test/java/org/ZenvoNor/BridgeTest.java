package org.ZenvoNor;

import com.facebook.AccessToken;

import game.Natives;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as Android does, with the kits' state of an earlier test cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startMainActivity() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        FacebookKit.s_social_user = null;
        PlayerIDKit.mGoogleAccount = null;
        Payments.s_inventory = null;
        Payments.s_arrProductIDs = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Natives.drain();
        Natives.take();
    }

    @After
    public void destroyMainActivity() {
        controller.pause().stop().destroy();
    }
}
