// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin): sign-in options.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for: id and basic profile, and optionally email and an id token. */
public class GoogleSignInOptions {

    /** Options asking for the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    private final boolean emailRequested;
    private final String serverClientId;

    private GoogleSignInOptions(boolean emailRequested, String serverClientId) {
        this.emailRequested = emailRequested;
        this.serverClientId = serverClientId;
    }

    /** Builder of GoogleSignInOptions. */
    public static final class Builder {
        private boolean emailRequested;
        private String serverClientId;

        /** Starts from the given options. */
        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
            this.serverClientId = options.serverClientId;
        }

        /** Asks for an id token for the given server client id. */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** Asks for the email. */
        public Builder requestEmail() {
            this.emailRequested = true;
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested, serverClientId);
        }
    }
}
