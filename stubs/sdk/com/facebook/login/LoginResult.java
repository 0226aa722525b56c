// Stand-in for the Facebook SDK (no Facebook service here): a successful login; the new token is AccessToken's current one.
package com.facebook.login;

public class LoginResult {
}
