// Stand-in for Google Sign-In (no Google service here): the client that starts the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) { this.options = options; }

    public Intent getSignInIntent() { return new Intent(SIGN_IN_ACTION); }

    // No signed-in account is kept here: the caller forgets its own.
    public void signOut() { }
}
