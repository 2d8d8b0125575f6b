// Stand-in for the Facebook Android SDK (com.facebook): the logged-in user's access token.
package com.facebook;

/**
 * Token of a logged-in user. Besides the token and user id it carries the profile the log-in
 * screen answered (name, email, picture url), which the stand-in Graph "me" request reads.
 */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final String name;
    private final String email;
    private final String pictureUrl;

    /** Token for the user; token, name, email and pictureUrl may be null. */
    public AccessToken(String token, String userId, String name, String email, String pictureUrl) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    /** Token of the user logged in now, or null. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Sets the token of the user logged in now (null after log-out). */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Only held in memory in this stub; the real SDK also caches the token and announces the
        // change.
        currentAccessToken = accessToken;
    }

    /** The token string. */
    public String getToken() {
        return token;
    }

    /** Facebook user id. */
    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    String getEmail() {
        return email;
    }

    String getPictureUrl() {
        return pictureUrl;
    }
}
