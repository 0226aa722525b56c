// Stand-in for the Facebook SDK (no Facebook service here): the login dialog. logInWithReadPermissions starts it for
// result; the user's answer names who logged in (EXTRA_USER_ID), and that result, handed to the
// CallbackManager, becomes the current token and onSuccess, or onCancel, or onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() { return instance; }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || userId == null) {
                callback.onError(new FacebookException("Login failed: no user in the result"));
            } else {
                AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), userId));
                callback.onSuccess(new LoginResult());
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
