// Stand-in for anjlab Android In-App Billing v3 (com.anjlab.android.iab.v3): a store with no subscriptions.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Billing processor of a store whose account owns only the subscriptions a test sets with
 * {@link #setOwnedSubscription}. It initialises (onBillingInitialized on the main thread after the
 * constructor returns); a subscription flow for a product the account does not own ends unpaid
 * with onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED), and for an owned one it reports
 * onProductPurchased, as the real library does when the store answers "already owned".
 */
public class BillingProcessor {

    /** Error code given to onBillingError when the user leaves the purchase flow unpaid. */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Map<String, TransactionDetails> ownedSubscriptions = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBillingHandler eventHandler;

    /** Connects to the store; the handler hears onBillingInitialized once connected. */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        // The license key is ignored in this stub; the real library uses it to verify the
        // signatures of purchases.
        this.eventHandler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onBillingInitialized();
                }
            }
        });
    }

    /** The stand-in store is always there. */
    public static boolean isIabServiceAvailable(Context context) {
        // Always true in this stub, whatever the device; the real library checks whether the Play
        // billing service can be bound.
        return true;
    }

    /** The store supports changing a subscription. */
    public boolean isSubscriptionUpdateSupported() {
        return true;
    }

    /** Reads the account's owned products from the store; true when the store answered. */
    public boolean loadOwnedPurchasesFromGoogle() {
        return eventHandler != null;
    }

    /** Whether the account owns the subscription. */
    public boolean isSubscribed(String productId) {
        synchronized (ownedSubscriptions) {
            return ownedSubscriptions.containsKey(productId);
        }
    }

    /** Product ids of the account's subscriptions. */
    public List<String> listOwnedSubscriptions() {
        synchronized (ownedSubscriptions) {
            return new ArrayList<>(ownedSubscriptions.keySet());
        }
    }

    /** Listing of a subscription; this store has no listings, so null. */
    public SkuDetails getSubscriptionListingDetails(String productId) {
        return null;
    }

    /** Transaction of an owned subscription, or null. */
    public TransactionDetails getSubscriptionTransactionDetails(String productId) {
        synchronized (ownedSubscriptions) {
            return ownedSubscriptions.get(productId);
        }
    }

    /** Runs the subscription flow for the product; see the class comment for how it ends. */
    public boolean subscribe(Activity activity, final String productId) {
        if (eventHandler == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler == null) {
                    return;
                }
                TransactionDetails details = getSubscriptionTransactionDetails(productId);
                if (details != null) {
                    eventHandler.onProductPurchased(productId, details);
                } else {
                    eventHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
                }
            }
        });
        return true;
    }

    /** Runs the flow that replaces oldProductId with productId; ends as subscribe(productId) does. */
    public boolean updateSubscription(Activity activity, String oldProductId, String productId) {
        return subscribe(activity, productId);
    }

    /** This stand-in starts no purchase screen, so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Disconnects from the store; no callbacks follow. */
    public void release() {
        eventHandler = null;
    }

    /** Test hook: makes the account own the subscription with this product id. */
    public static void setOwnedSubscription(String productId) {
        synchronized (ownedSubscriptions) {
            ownedSubscriptions.put(productId, new TransactionDetails(productId, new Date()));
        }
    }

    /** Test hook: the account owns no subscriptions again. */
    public static void clearOwnedSubscriptions() {
        synchronized (ownedSubscriptions) {
            ownedSubscriptions.clear();
        }
    }

    /** Hears the processor's events. */
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
