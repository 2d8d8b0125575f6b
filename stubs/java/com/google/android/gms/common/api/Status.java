// Stand-in for Google Play services base (com.google.android.gms.common.api): status of a call.
package com.google.android.gms.common.api;

/** Status code of a call. */
public final class Status {
    /** The call succeeded. */
    public static final int SUCCESS = 0;
    /** Something went wrong inside the service, e.g. no result came back. */
    public static final int INTERNAL_ERROR = 8;
    /** The sign-in screen returned without an account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private final int statusCode;

    /** Status with the given code. */
    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Status code. */
    public int getStatusCode() {
        return statusCode;
    }

    /** Whether the call succeeded. */
    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=null}";
    }
}
