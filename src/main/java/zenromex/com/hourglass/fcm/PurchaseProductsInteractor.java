package zenromex.com.hourglass.fcm;

/**
 * Told by ProductAdapter which product the user chose to buy.
 */
public interface PurchaseProductsInteractor {
    /**
     * sku is the store's product id of the chosen product.
     */
    void purchaseProductsClick(String sku);
}
