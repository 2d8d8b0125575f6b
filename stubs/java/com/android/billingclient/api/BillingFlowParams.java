// Stand-in for Google Play Billing Library (com.android.billingclient.api): purchase flow parameters.
package com.android.billingclient.api;

/** The product a purchase flow is for. */
public class BillingFlowParams {
    private SkuDetails skuDetails;

    /** Starts building the parameters. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Product to buy. */
    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    /** Builder of BillingFlowParams. */
    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        /** Sets the product to buy. */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** Builds the parameters. */
        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.skuDetails = skuDetails;
            return params;
        }
    }
}
