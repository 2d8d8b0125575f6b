/*
 * Wraps the Google Play Billing client to buy one in-app product whose ID is kept in static state.
 * SetInAppPurchase stores the product ID, builds and connects a client, and queries that product's
 * details. It then either reports an existing purchase or launches the purchase flow. The flow's
 * outcome arrives later in the client's purchase listener, which reports success through the
 * caller's ResponseListner. Both isProductPurchased overloads compare against the shared productID
 * field, so SetInAppPurchase must have set it first. The BillingClient overload also starts
 * consuming a matching purchase so the product can be bought again.
 */
package zenromex.com.hourglass.challengeManager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseHelper {
    private static String purchaseToken = "";
    /**
     * Shared by every call: each SetInAppPurchase overwrites it, and all purchase comparisons in
     * this class read it, so changing it while a flow is pending changes what the callbacks
     * compare against.
     */
    public static String productID = " ";
    /**
     * A new client replaces this on each SetInAppPurchase call, and the callbacks read this static
     * field rather than a local copy.
     */
    public static BillingClient billingClient;


    /**
     * context must be an Activity whenever the product is not yet owned, because it is cast to
     * Activity to launch the flow. listner receives true either from the setup path (already
     * owned) or from the purchase listener (new purchase). No path passes false, so a cancel or an
     * error gives the caller no callback.
     */
    public static void SetInAppPurchase(final Context context, String productional_ID, final ResponseListner listner){
        productID = productional_ID;
         // The billing library requires enablePendingPurchases before build(). The listener set
         // here is where launchBillingFlow results are delivered.
         billingClient = BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    listner.Response(true);
                                }
                            }
                        };



                        // Calls listner once for each purchase in the PURCHASED state, so a batch
                        // with two purchased items reports twice. PENDING purchases, a null list,
                        // cancellation and other codes produce no callback.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    listner.Response(true);
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // Handle an error caused by a user cancelling the purchase flow.
                        } else {
                            // Handle any other error codes.
                        }
                    }
                })
                .build();
        // Connecting is asynchronous, and the product query runs only after setup finishes with
        // OK. onBillingServiceDisconnected does nothing, so after a disconnect no query runs until
        // SetInAppPurchase is called again.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Asks for details of only the one stored product ID, typed as INAPP (a
                    // one-time product) rather than a subscription.
                    List<String> skuList = new ArrayList<> ();
                    skuList.add(productID);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && skuDetailsList != null) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.getSku();
                                            String price = skuDetails.getPrice();
                                            // BillingFlowParams needs the returned SkuDetails, so
                                            // a flow can launch only for an ID Play returned
                                            // details for. An unknown ID gives no flow and no
                                            // callback.
                                            if (productID.equals(sku)) {
                                                // Checks owned purchases first. On a match that
                                                // overload also starts consuming the purchase, and
                                                // this branch reports true and leaves the callback
                                                // instead of launching a second purchase.
                                                if(isProductPurchased(context, billingClient)){
                                                    // Product already purchased
                                                    Toast.makeText(context, "Product already purchased", Toast.LENGTH_LONG).show();
                                                    listner.Response(true);
                                                    return;
                                                } else{
                                                    BillingFlowParams billingFlowParams =
                                                            BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetails)
                                                                    .build();
                                                    // Throws ClassCastException if context is not an
                                                    // Activity. The outcome of the flow arrives in
                                                    // onPurchasesUpdated above.
                                                    billingClient.launchBillingFlow((Activity) context, billingFlowParams);
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                    );
                }
            }
        });


    }
    /**
     * Method to check whether product has been purchased
     * @param context : Calling context
     * @param purchasesList : Available purchase list
     * @return : true/false indicating product is purchased
     */
    public static boolean isProductPurchased(Context context, List<Purchase> purchasesList) {
        // purchasesList must not be null. The first purchase whose SKU equals productID ends the
        // loop with true, and an empty list returns false.
        for (Purchase purchaseItem : purchasesList) {
            if (purchaseItem.getSku().equals(productID)) {
                // Product already purchased
                return true;
            }
        }
        return false;
    }
    /**
     * Callback for purchase outcomes; the shown code only ever passes true.
     */
    public interface ResponseListner{
        void Response(boolean purchasedDone);
    }
    /**
     * Called here only from the setup-finished callback, where the client is connected. Returns
     * true for the first owned INAPP purchase matching productID, after requesting that it be
     * consumed.
     */
    public static boolean isProductPurchased(Context context, BillingClient billingClient) {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(productID)) {
                // Product already purchased; consume it so it can be bought again

                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        }
                    }
                };
                // Consumption runs asynchronously and the listener ignores its result. The method
                // therefore returns true before the purchase is actually consumed, and a failed
                // consume leaves the product owned.
                billingClient.consumeAsync(consumeParams, listener);
                return true;
            }
        }

        return false;
    }

}
