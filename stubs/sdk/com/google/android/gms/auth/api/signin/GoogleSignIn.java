// Stand-in for Google Sign-In (no Google service here): the sign-in screen's result names the account that the
// user picked (EXTRA_ACCOUNT); the account gets a stable id and, when the client asked for one, a
// fresh server auth code. A result without an account is cancelled (status 12501).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = AccountManager.KEY_ACCOUNT_NAME;
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInClient client;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        client = new GoogleSignInClient(options);
        return client;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        String id = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString();
        String serverAuthCode = client.options.serverClientId == null ? null : UUID.randomUUID().toString();
        return Task.forResult(new GoogleSignInAccount(id, serverAuthCode));
    }
}
