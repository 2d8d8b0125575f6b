// Stand-in for Google Play Billing Library (com.android.billingclient.api): product details.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product details read from the store's JSON, e.g.
 * {"productId":"sku","type":"subs","price":"$1.99","title":"..","description":".."}.
 */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    /** Reads the details from the store's JSON. */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
    }

    /** Product id. */
    public String getSku() {
        return json.optString("productId");
    }

    /** Product type, BillingClient.SkuType.INAPP or SUBS. */
    public String getType() {
        return json.optString("type");
    }

    /** Formatted price with currency sign. */
    public String getPrice() {
        return json.optString("price");
    }

    /** Product description. */
    public String getDescription() {
        return json.optString("description");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
