// Stand-in for Google Play Billing Library (com.android.billingclient.api): listener.
package com.android.billingclient.api;

import java.util.List;

/** Hears product details. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
