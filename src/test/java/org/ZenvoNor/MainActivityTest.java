package org.ZenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import game.Natives;

import java.util.Arrays;

import org.junit.Test;

public class MainActivityTest extends BridgeTest {
    @Test
    public void startsAndHandsItselfToTheKits() throws Exception {
        assertSame(activity, MainActivity.getInstance());
        assertSame(activity, FacebookKit.s_pActivity);
        assertSame(activity, PlayerIDKit.s_pActivity);

        Payments.initProductList(new String[0]);
        Natives.drain();
        assertEquals(Arrays.asList("GLThread: Payments.onPricesUpdatedFailed()"), Natives.take());
    }
}
