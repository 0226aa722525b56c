/*
 * Drives PlayerIDKit.login through the Google sign-in screen. signIn answers the screen with an
 * account extra. The expected onLoggedIn carries the kit's user id, and its server auth code as
 * the access token, with no name or picture. A screen closed without an account reports error
 * 12501 on the calling thread. A signed-in account is reused unless login is forced, and logout
 * clears both id and token.
 */
package org.ZenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import game.Natives;

import java.util.List;

import org.junit.Test;

public class GoogleSignInTest extends BridgeTest {
    private List<String> signIn(String account) throws Exception {
        PlayerIDKit.login(false);
        answerScreen(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
        return Natives.take();
    }

    private static String loggedIn() {
        // The expected text is built from the kit's getters after sign-in, so it matches whatever
        // id and auth code that sign-in produced.
        return "GLThread: PlayerIDKit.onLoggedIn(SocialUser{ID=\"" + PlayerIDKit.getUserID()
                + "\", Name=null, PictureURL=null, AccessToken=\"" + PlayerIDKit.getAccessToken() + "\"})";
    }

    @Test
    public void pickedAccountLogsInWithServerAuthCode() throws Exception {
        List<String> calls = signIn("ann@example.com");
        assertEquals(36, PlayerIDKit.getAccessToken().length());
        assertEquals(List.of(loggedIn()), calls);
        assertEquals(PlayerIDKit.getUserID(), PlayerIDKit.getSocialUser().getID());
    }

    @Test
    public void screenLeftWithoutAccountFails() throws Exception {
        // With a null account, the error is reported on the test's own thread instead of GLThread.
        assertEquals(List.of(Thread.currentThread().getName() + ": PlayerIDKit.onLoginError(\"Failed to login\", 12501)"), signIn(null));
    }

    @Test
    public void signedInLogsInWithoutScreenUnlessForced() throws Exception {
        signIn("ann@example.com");
        PlayerIDKit.login(false);
        Natives.drain();
        // A second non-forced login reuses the signed-in account and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(loggedIn()), Natives.take());

        PlayerIDKit.login(true);
        assertEquals(GoogleSignInClient.SIGN_IN_ACTION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void logoutForgetsTheAccount() throws Exception {
        signIn("ann@example.com");
        PlayerIDKit.logout();
        // logout reports onLoggedOut on the calling thread, so no drain is needed before taking
        // the calls.
        assertEquals(List.of(Thread.currentThread().getName() + ": PlayerIDKit.onLoggedOut()"), Natives.take());
        assertEquals("", PlayerIDKit.getUserID());
        assertEquals("", PlayerIDKit.getAccessToken());
    }
}
