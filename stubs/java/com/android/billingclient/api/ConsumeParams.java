// Stand-in for Google Play Billing Library (com.android.billingclient.api): consume parameters.
package com.android.billingclient.api;

/** Token of the purchase to consume. */
public final class ConsumeParams {
    private String purchaseToken;

    /** Starts building the parameters. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Token of the purchase to consume. */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Builder of ConsumeParams. */
    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        /** Sets the token of the purchase to consume. */
        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** Builds the parameters. */
        public ConsumeParams build() {
            ConsumeParams params = new ConsumeParams();
            params.purchaseToken = purchaseToken;
            return params;
        }
    }
}
