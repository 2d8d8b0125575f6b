// Stand-in for Google Play services auth (com.google.android.gms.auth.api): entry points of Google Sign-In.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/** The Google Sign-In API and its entry points. */
public final class Auth {

    /** The API to add to a GoogleApiClient, with GoogleSignInOptions. */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    /** Starts the sign-in screen and reads what it answered. */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // The client is ignored here; Play services builds the intent from the sign-in options
            // added to the client.
            return new Intent(ACTION_SIGN_IN);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, new Status(Status.INTERNAL_ERROR));
            }
            String id = data.getStringExtra(EXTRA_ID);
            if (id == null) {
                return new GoogleSignInResult(null, new Status(Status.SIGN_IN_CANCELLED));
            }
            String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
            GoogleSignInAccount account = new GoogleSignInAccount(id,
                    data.getStringExtra(EXTRA_EMAIL),
                    data.getStringExtra(EXTRA_DISPLAY_NAME),
                    photoUrl != null ? Uri.parse(photoUrl) : null);
            return new GoogleSignInResult(account, new Status(Status.SUCCESS));
        }
    };

    private Auth() {
    }
}
