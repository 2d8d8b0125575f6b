// Stand-in for Google Play Billing Library (com.android.billingclient.api): a store with no purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of a store that knows only the products and purchases a test puts in it: the connection
 * succeeds, product details are those registered with {@link #registerSkuDetails}, owned purchases
 * are those set with {@link #setPurchase}, and every purchase flow ends unpaid. Callbacks arrive on
 * the main thread, as with the real client.
 */
public class BillingClient {

    /** Response codes of the billing calls. */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<SkuDetails> registeredSkuDetails = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final List<String> ownedPurchaseTypes = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Starts building a client for the given context. */
    public static Builder newBuilder(Context context) {
        // The context is ignored in this stub, unlike the library, which uses it to bind the
        // billing service.
        return new Builder();
    }

    /** Connects to the store; the listener hears OK on the main thread. */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    /** Answers the registered product details whose type and id are asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : registeredSkuDetails) {
                if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
        }
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(code, ""), code == BillingResponseCode.OK ? found : null);
            }
        });
    }

    /**
     * Opens the purchase flow. Nobody pays in this store: the flow ends with USER_CANCELED, or
     * ITEM_ALREADY_OWNED when the account already owns the product, told to the
     * PurchasesUpdatedListener with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code = findOwned(params.getSkuDetails().getSku()) != null
                ? BillingResponseCode.ITEM_ALREADY_OWNED : BillingResponseCode.USER_CANCELED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(code, ""), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Lists the purchases of the given type that the account owns. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (int i = 0; i < ownedPurchases.size(); i++) {
                if (ownedPurchaseTypes.get(i).equals(skuType)) {
                    list.add(ownedPurchases.get(i));
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    /** Consumes the purchase with the given token, so the account no longer owns it. */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (int i = 0; i < ownedPurchases.size(); i++) {
                if (ownedPurchases.get(i).getPurchaseToken().equals(token)) {
                    ownedPurchases.remove(i);
                    ownedPurchaseTypes.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        final int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(code, ""), token);
            }
        });
    }

    private static synchronized Purchase findOwned(String sku) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    /** Test hook: puts a product in the store, so querySkuDetailsAsync can answer it. */
    public static synchronized void registerSkuDetails(SkuDetails skuDetails) {
        registeredSkuDetails.add(skuDetails);
    }

    /** Test hook: makes the account own a purchase of the given type (SkuType.INAPP or SUBS). */
    public static synchronized void setPurchase(String skuType, Purchase purchase) {
        ownedPurchases.add(purchase);
        ownedPurchaseTypes.add(skuType);
    }

    /** Test hook: empties the store of registered products and owned purchases. */
    public static synchronized void resetStore() {
        registeredSkuDetails.clear();
        ownedPurchases.clear();
        ownedPurchaseTypes.clear();
    }

    /** Builder of a BillingClient. */
    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /** Sets the listener that hears how purchase flows end. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Accepts pending purchases (none occur in this store). */
        public Builder enablePendingPurchases() {
            return this;
        }

        /** Builds the client. */
        public BillingClient build() {
            // Builds even with no listener set, unlike the library, whose build() throws
            // IllegalArgumentException without one.
            return new BillingClient(listener);
        }
    }
}
