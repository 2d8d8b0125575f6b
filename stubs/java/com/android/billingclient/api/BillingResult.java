// Stand-in for Google Play Billing Library (com.android.billingclient.api): result of a billing call.
package com.android.billingclient.api;

/** Response code and debug message of a billing call. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** One of BillingClient.BillingResponseCode. */
    public int getResponseCode() {
        return responseCode;
    }

    /** Message for developers. */
    public String getDebugMessage() {
        return debugMessage;
    }
}
