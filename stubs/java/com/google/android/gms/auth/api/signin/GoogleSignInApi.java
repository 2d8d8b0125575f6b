// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin): the sign-in API.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Starts the Google sign-in screen and reads its answer. The screen is the Intent with action
 * {@link #ACTION_SIGN_IN}; a test answers it as that screen would, with a result Intent carrying
 * the account in the EXTRA_* extras (an id is required for a successful result).
 */
public interface GoogleSignInApi {

    /** Action of the sign-in screen's Intent. */
    String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Result extra: account id (String). */
    String EXTRA_ID = "googleSignInAccountId";
    /** Result extra: account email (String). */
    String EXTRA_EMAIL = "googleSignInAccountEmail";
    /** Result extra: display name (String). */
    String EXTRA_DISPLAY_NAME = "googleSignInAccountDisplayName";
    /** Result extra: photo url (String). */
    String EXTRA_PHOTO_URL = "googleSignInAccountPhotoUrl";

    /** Intent of the sign-in screen, to start for a result. */
    Intent getSignInIntent(GoogleApiClient client);

    /** Reads the sign-in screen's result; no data or no account id is an unsuccessful result. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
