/*
 * Checks that setup registers the activity with MainActivity and both login kits without any
 * native call. Loading an empty product list then makes Payments report onPricesUpdatedFailed on
 * GLThread.
 */
package org.ZenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import game.Natives;

import java.util.List;

import org.junit.Test;

public class MainActivityTest extends BridgeTest {
    @Test
    public void startsAndABridgeAnswersOnTheGLThread() throws Exception {
        assertSame(activity, MainActivity.getInstance());
        assertSame(activity, FacebookKit.s_pActivity);
        assertSame(activity, PlayerIDKit.s_pActivity);
        assertEquals(List.of(), Natives.take());

        Payments.initProductList(new String[0]);
        Natives.drain();
        assertEquals(List.of("GLThread: Payments.onPricesUpdatedFailed()"), Natives.take());
    }
}
