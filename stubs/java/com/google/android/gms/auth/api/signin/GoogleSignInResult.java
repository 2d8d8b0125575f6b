// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin): result of a sign-in.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** Status of a sign-in and, on success, its account. */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    /** Result with the given account (null when unsuccessful) and status. */
    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    /** Whether the sign-in succeeded. */
    public boolean isSuccess() {
        return status.isSuccess();
    }

    /** Signed-in account, or null. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    /** Status of the sign-in. */
    public Status getStatus() {
        return status;
    }
}
