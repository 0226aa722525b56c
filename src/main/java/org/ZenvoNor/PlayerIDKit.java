/*
 * Wraps Google Sign-In for the native game layer. onCreate builds a client that asks for a server
 * auth code. login either reuses the cached account or starts the sign-in intent, whose result the
 * activity must forward to onActivityResult. processLogin then builds a SocialUser from the
 * account ID and auth code and reports it to native code on the GL thread. logout clears local
 * state and signs out.
 */
package org.ZenvoNor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import org.ZenvoNor.Structs.SocialUser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerIDKit {
    private static final String TAG = "PlayerIDKit";
    /**
     * Request code that lets onActivityResult recognise the sign-in result.
     */
    private static final int RC_SIGN_IN = 333666333;

    static GoogleSignInClient mGoogleSignInClient;
    /**
     * Set only after a successful sign-in and cleared by logout; login(false) reuses it.
     */
    static GoogleSignInAccount mGoogleAccount;

    /**
     * The user last reported to native code; assigned only after onLoggedIn succeeds.
     */
    static SocialUser s_social_user;
    static Activity s_pActivity;

    static boolean user_logged_out = false;

    public static SocialUser getSocialUser() {
        return(s_social_user);
    }

    public static void onCreate(Activity activity) {

        s_pActivity = activity;
        
        final String SERVERCLIENTID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

        // Requesting a server auth code makes the account carry one, which getAccessToken later
        // returns.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode(SERVERCLIENTID).build();
        mGoogleSignInClient = GoogleSignIn.getClient(s_pActivity, gso);
    }

    public static void onStart() {

    }

    public static void OnDestroy() {

    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
            try {
                // getResult throws ApiException on failure, and its status code is passed to
                // onLoginError.
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);

                // Signed in successfully.
                mGoogleAccount = account;
                processLogin();

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                onLoginError("Failed to login", e.getStatusCode());
            }
    }

    public static void OnResume() {
    }

    public static void login(boolean force) {
        // With force true, the sign-in UI is always shown even when an account is cached.
        if (!force && mGoogleAccount != null) {
            processLogin();
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // The result comes back through onActivityResult with RC_SIGN_IN.
            s_pActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    public static void logout() {
        // Local state is cleared before signOut, and onLoggedOut fires even if signing out throws.
        try {
            s_social_user = null;
            user_logged_out = true;
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut();
            }
            mGoogleAccount = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        onLoggedOut();
    }

    public static final String getAccessToken() {
        // Returns an empty string rather than null, so callers can check the length.
        if (mGoogleAccount == null) return(new String());
        if (mGoogleAccount.getServerAuthCode() == null) return(new String());
        return(mGoogleAccount.getServerAuthCode());
    }

    public static final String getUserID() {
        if (mGoogleAccount == null) return(new String());
        if (mGoogleAccount.getId() == null) return(new String());
        return(mGoogleAccount.getId());
    }

    private static void processLogin() {
        if (MainActivity.getInstance() == null) return;
        if (mGoogleAccount == null) return;

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    SocialUser userData = new SocialUser();
                    userData.setID(getUserID());
                    userData.setAccessToken(getAccessToken());

                    // An empty auth code reports error 0 and does not store the user.
                    if (userData.getAccessToken().length() == 0) {
                        onLoginError("Wrong access token!", 0);
                    } else {
                        // Native code is notified before s_social_user is assigned; both steps run
                        // on the GL thread.
                        onLoggedIn(userData);
                        s_social_user = userData;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        MainActivity.getInstance().runOnGLThread(task);
    }

    private static SocialUser[] getSocialUserList(JSONObject jsonObj) {
        try {
            ArrayList<SocialUser> pUserArray = new ArrayList<>();

            // Builds a SocialUser from each entry of the "data" array; an empty array or a JSON
            // error returns null, never an empty array.
            JSONArray arr = jsonObj.getJSONArray("data");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.getJSONObject(i);
                SocialUser pUser = new SocialUser(jsonObject);

                pUserArray.add(pUser);
            }

            if (pUserArray.size() != 0) {
                return pUserArray.toArray(new SocialUser[pUserArray.size()]);
            }
        } catch (JSONException e) {

        }

        return null;
    }

    public static native void onLoggedIn(SocialUser pData);
    public static native void onLoggedOut();

    public static native void onLoginError(String error, long errorCode);
    public static native void onLoginCancel();
    public static native void onLoginRemoved();

}
