/*
 * Checks the rewarded-video bridge. After initAds, the game is told ads are available. Showing a
 * video reports shown, finished with its reward of 10 coins, closed, and availability again, in
 * that order and on GLThread. Once MainActivity is destroyed, displayVideoAd returns false and no
 * native call arrives.
 */
package org.ZenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.Natives;

import java.util.List;

import org.junit.Test;

public class AdsTest extends BridgeTest {
    @Test
    public void rewardedVideoPlaysFromTheGamesCall() throws Exception {
        PlatformUtils.initAds();
        Natives.drain();
        assertEquals(List.of("GLThread: ADsProviderAppodeal.NativeSetAdsAvailable(true)"), Natives.take());

        assertTrue(ADsProviderAppodeal.displayVideoAd());
        Natives.drain();
        assertEquals(List.of("GLThread: ADsProviderAppodeal.NativeOnRewardedVideoShown()",
                "GLThread: ADsProviderAppodeal.NativeOnRewardedVideoFinished(10, \"coins\")",
                "GLThread: ADsProviderAppodeal.NativeOnRewardedVideoClosed(true)",
                "GLThread: ADsProviderAppodeal.NativeSetAdsAvailable(true)"), Natives.take());
    }

    @Test
    public void noVideoWithoutMainActivity() throws Exception {
        // Destroying the activity clears MainActivity's static instance before the video is asked
        // for.
        controller.pause().stop().destroy();
        assertFalse(ADsProviderAppodeal.displayVideoAd());
        Natives.drain();
        assertEquals(List.of(), Natives.take());
    }
}
