// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin): a signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** The account the sign-in screen answered. */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    /** Account with the given id, email, display name and photo url (any but id may be null). */
    public GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** Google account id. */
    public String getId() {
        return id;
    }

    /** Email, or null. */
    public String getEmail() {
        return email;
    }

    /** Display name, or null. */
    public String getDisplayName() {
        return displayName;
    }

    /** Photo url, or null. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
