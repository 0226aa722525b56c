// Stand-in for the native game (C++ code, not rebuilt here): the natives of PlayerIDKit.
package game;

import org.ZenvoNor.PlayerIDKit;
import org.ZenvoNor.Structs.SocialUser;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlayerIDKit.class)
public class ShadowPlayerIDKit {
    @Implementation protected static void onLoggedIn(SocialUser user) { Natives.record("PlayerIDKit.onLoggedIn", user); }
    @Implementation protected static void onLoggedOut() { Natives.record("PlayerIDKit.onLoggedOut"); }
    @Implementation protected static void onLoginError(String error, long code) { Natives.record("PlayerIDKit.onLoginError", error, code); }
    @Implementation protected static void onLoginCancel() { Natives.record("PlayerIDKit.onLoginCancel"); }
    @Implementation protected static void onLoginRemoved() { Natives.record("PlayerIDKit.onLoginRemoved"); }
}
