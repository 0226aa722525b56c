// Stand-in for the native game (C++ code, not rebuilt here): the natives of ADsProviderAppodeal.
package game;

import org.ZenvoNor.ADsProviderAppodeal;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ADsProviderAppodeal.class)
public class ShadowADsProviderAppodeal {
    @Implementation protected static void NativeOnRewardedVideoShown() { Natives.record("ADsProviderAppodeal.NativeOnRewardedVideoShown"); }
    @Implementation protected static void NativeOnRewardedVideoFinished(int amount, String name) { Natives.record("ADsProviderAppodeal.NativeOnRewardedVideoFinished", amount, name); }
    @Implementation protected static void NativeOnRewardedVideoClosed(boolean finished) { Natives.record("ADsProviderAppodeal.NativeOnRewardedVideoClosed", finished); }
    @Implementation protected static void NativeSetAdsAvailable(boolean available) { Natives.record("ADsProviderAppodeal.NativeSetAdsAvailable", available); }
}
