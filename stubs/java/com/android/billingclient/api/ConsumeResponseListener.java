// Stand-in for Google Play Billing Library (com.android.billingclient.api): listener.
package com.android.billingclient.api;

/** Hears a consumed purchase. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
