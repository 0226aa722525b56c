// Stand-in for the Facebook SDK (no Facebook service here): a failed request.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
