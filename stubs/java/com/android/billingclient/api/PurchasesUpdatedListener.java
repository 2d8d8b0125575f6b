// Stand-in for Google Play Billing Library (com.android.billingclient.api): listener.
package com.android.billingclient.api;

import java.util.List;

/** Hears how purchase flows end. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
