// Stand-in for the native game (C++ code, not rebuilt here): the natives of FacebookKit.
package game;

import org.ZenvoNor.FacebookKit;
import org.ZenvoNor.Structs.SocialUser;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FacebookKit.class)
public class ShadowFacebookKit {
    @Implementation protected static void onLoggedIn(SocialUser user) { Natives.record("FacebookKit.onLoggedIn", user); }
    @Implementation protected static void onLoginError(String name, long code) { Natives.record("FacebookKit.onLoginError", name, code); }
    @Implementation protected static void onLoggedOut() { Natives.record("FacebookKit.onLoggedOut"); }
    @Implementation protected static void onLoginCancel() { Natives.record("FacebookKit.onLoginCancel"); }
    @Implementation protected static void onLoginRemoved() { Natives.record("FacebookKit.onLoginRemoved"); }
    @Implementation protected static void onUpdateFriendList(SocialUser[] users) { Natives.record("FacebookKit.onUpdateFriendList", (Object) users); }
}
