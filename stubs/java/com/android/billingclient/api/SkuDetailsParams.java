// Stand-in for Google Play Billing Library (com.android.billingclient.api): product details query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Product ids and type asked of querySkuDetailsAsync. */
public class SkuDetailsParams {
    private String skuType;
    private List<String> skusList;

    /** Starts building the query. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Product type asked for. */
    public String getSkuType() {
        return skuType;
    }

    /** Product ids asked for. */
    public List<String> getSkusList() {
        return skusList;
    }

    /** Builder of SkuDetailsParams. */
    public static class Builder {
        private String skuType;
        private List<String> skusList;

        private Builder() {
        }

        /** Sets the product ids. */
        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        /** Sets the product type. */
        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        /** Builds the query. */
        public SkuDetailsParams build() {
            SkuDetailsParams params = new SkuDetailsParams();
            params.skuType = skuType;
            params.skusList = skusList;
            return params;
        }
    }
}
