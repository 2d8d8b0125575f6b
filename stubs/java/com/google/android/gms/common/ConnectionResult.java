// Stand-in for Google Play services base (com.google.android.gms.common): outcome of a connection attempt.
package com.google.android.gms.common;

/** Error code of a failed connection. */
public final class ConnectionResult {
    private final int errorCode;

    /** Result with the given error code. */
    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Error code. */
    public int getErrorCode() {
        return errorCode;
    }
}
