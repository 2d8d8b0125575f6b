// Stand-in for anjlab Android In-App Billing v3 (com.anjlab.android.iab.v3): a purchase transaction.
package com.anjlab.android.iab.v3;

import java.util.Date;

/** Product id and time of an owned purchase. */
public class TransactionDetails {
    public final String productId;
    /**
     * The real class also carries orderId and purchaseToken.
     */
    public final Date purchaseTime;

    TransactionDetails(String productId, Date purchaseTime) {
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public String toString() {
        return String.format("%s purchased at %s", productId, purchaseTime);
    }
}
