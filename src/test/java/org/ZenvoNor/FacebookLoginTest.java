/*
 * Drives FacebookKit.login through its login screen and checks which callbacks reach the game.
 * logIn answers the screen with a result code and a user id, then returns the calls recorded. The
 * cases cover a user with friends, a user without friends, a cancelled dialog, an unknown id,
 * reuse of a still valid token unless login is forced, and how an explicit logout differs from a
 * token cleared elsewhere.
 */
package org.ZenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import game.Natives;

import java.util.List;

import org.junit.Test;

public class FacebookLoginTest extends BridgeTest {
    private List<String> logIn(boolean force, int resultCode, String userId) throws Exception {
        FacebookKit.login(force);
        answerScreen(resultCode, new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId));
        return Natives.take();
    }

    @Test
    public void userLogsInAndGetsFriends() throws Exception {
        List<String> calls = logIn(false, Activity.RESULT_OK, "1001");
        // The token is generated during login, so the expected text is built from the kit's value,
        // not from a fixed string.
        String token = FacebookKit.getAccessToken();
        // The logged-in user carries the token, while the friends each have a null AccessToken.
        // The friends arrive in a second call after the login call.
        assertEquals(List.of("GLThread: FacebookKit.onLoggedIn(SocialUser{ID=\"1001\", Name=\"Ann Lee\", "
                        + "PictureURL=\"https://graph.example/1001/picture.jpg\", AccessToken=\"" + token + "\"})",
                "GLThread: FacebookKit.onUpdateFriendList([SocialUser{ID=\"1002\", Name=\"Bo Park\", "
                        + "PictureURL=\"https://graph.example/1002/picture.jpg\", AccessToken=null}, SocialUser{ID=\"1003\", "
                        + "Name=\"Cy Moore\", PictureURL=\"https://graph.example/1003/picture.jpg\", AccessToken=null}])"), calls);
        assertEquals("1001", FacebookKit.getUserID());
        assertEquals("Ann Lee", FacebookKit.getSocialUser().getName());
        assertEquals(token, FacebookKit.getSocialUser().getAccessToken());
    }

    @Test
    public void userWithoutFriendsGetsNoFriendList() throws Exception {
        List<String> calls = logIn(false, Activity.RESULT_OK, "1004");
        assertEquals(1, calls.size());
        // A user with no friends gets only onLoggedIn; no empty onUpdateFriendList call follows.
        assertEquals(true, calls.get(0).startsWith("GLThread: FacebookKit.onLoggedIn(SocialUser{ID=\"1004\""));
    }

    @Test
    public void cancelledDialogAndUnknownUserFail() throws Exception {
        assertEquals(List.of("GLThread: FacebookKit.onLoginCancel()"), logIn(false, Activity.RESULT_CANCELED, null));
        // A Graph error for an unknown id reaches the game with its message and code 803.
        assertEquals(List.of("GLThread: FacebookKit.onLoginError(\"Some of the aliases you requested do not exist: 9999\", 803)"),
                logIn(false, Activity.RESULT_OK, "9999"));
    }

    @Test
    public void validTokenLogsInWithoutDialogUnlessForced() throws Exception {
        logIn(false, Activity.RESULT_OK, "1004");
        // A valid token from the previous login lets login(false) report onLoggedIn without
        // starting the screen.
        FacebookKit.login(false);
        Natives.drain();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(true, Natives.take().get(0).startsWith("GLThread: FacebookKit.onLoggedIn(SocialUser{ID=\"1004\""));

        // Forcing the login opens the screen even though the token is still valid.
        FacebookKit.login(true);
        assertEquals(LoginManager.LOGIN_ACTION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void logoutIsNoLoginRemovedButALostTokenIs() throws Exception {
        logIn(false, Activity.RESULT_OK, "1004");
        FacebookKit.logout();
        Natives.drain();
        // onLoggedOut is reported on the thread that called logout, not posted to GLThread. The
        // user id and token then read as empty strings.
        assertEquals(List.of(Thread.currentThread().getName() + ": FacebookKit.onLoggedOut()"), Natives.take());
        assertEquals("", FacebookKit.getUserID());
        assertEquals("", FacebookKit.getAccessToken());

        logIn(false, Activity.RESULT_OK, "1004");
        // Clearing the current token outside the kit counts as a lost login, so onLoginRemoved is
        // posted to GLThread.
        AccessToken.setCurrentAccessToken(null);
        Natives.drain();
        assertEquals(List.of("GLThread: FacebookKit.onLoginRemoved()"), Natives.take());
    }
}
