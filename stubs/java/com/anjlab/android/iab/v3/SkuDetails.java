// Stand-in for anjlab Android In-App Billing v3 (com.anjlab.android.iab.v3): listing type returned by getSubscriptionListingDetails.
package com.anjlab.android.iab.v3;

/** Store listing of a product; the stand-in store has none, so this is never made. */
public class SkuDetails {
    /**
     * The only field in this stub; the real class also has title and price.
     */
    public final String productId;

    SkuDetails(String productId) {
        this.productId = productId;
    }
}
