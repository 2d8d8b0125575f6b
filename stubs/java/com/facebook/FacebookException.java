// Stand-in for the Facebook Android SDK (com.facebook): an SDK error.
package com.facebook;

/** Error of an SDK operation. */
public class FacebookException extends RuntimeException {
    /** Error with the given message. */
    public FacebookException(String message) {
        super(message);
    }
}
