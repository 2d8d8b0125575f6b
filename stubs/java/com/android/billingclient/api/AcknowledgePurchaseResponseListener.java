// Stand-in for Google Play Billing Library (com.android.billingclient.api): listener.
package com.android.billingclient.api;

/** Hears an acknowledged purchase. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
