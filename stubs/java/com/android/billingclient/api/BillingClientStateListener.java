// Stand-in for Google Play Billing Library (com.android.billingclient.api): listener.
package com.android.billingclient.api;

/** Hears the connection to the store. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
