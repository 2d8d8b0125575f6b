// Stand-in for Google Play Billing Library (com.android.billingclient.api): a purchase.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A purchase read from the store's JSON, e.g.
 * {"productId":"sku","purchaseToken":"token","purchaseState":0}; purchaseState 4 means pending.
 */
public class Purchase {

    /** States of a purchase. */
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /** Reads the purchase from the store's JSON and its signature. */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    /** Product id. */
    public String getSku() {
        return json.optString("productId");
    }

    /** Token that identifies the purchase. */
    public String getPurchaseToken() {
        return json.optString("purchaseToken", json.optString("token"));
    }

    /** One of PurchaseState. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 0) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    /** Result of BillingClient.queryPurchases. */
    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        /** Response code of the query. */
        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        /** Owned purchases. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
