// Stand-in for the Facebook Android SDK (com.facebook.login): result of a log-in.
package com.facebook.login;

import com.facebook.AccessToken;

/** The access token a log-in gave. */
public class LoginResult {
    /**
     * This stub holds only the token; the SDK's LoginResult also carries the granted and denied
     * permission sets.
     */
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** Token of the logged-in user. */
    public AccessToken getAccessToken() {
        return accessToken;
    }
}
