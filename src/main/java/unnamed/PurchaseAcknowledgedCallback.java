/*
 * Receives the billing library's reply to a consume or acknowledge request for one purchase and,
 * on success, moves the state of every product in that purchase in BillingManager. Consuming
 * resets the products to unpurchased; acknowledging marks them as purchased and acknowledged.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

/**
 * Answer to BillingManager's consume or acknowledge request for one purchase: a consumed product
 * can be bought again, an acknowledged one is kept.
 */
public final class PurchaseAcknowledgedCallback implements ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final Purchase purchase;

    public PurchaseAcknowledgedCallback(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // The purchase leaves the in-progress set whatever the outcome, so a failed consume is no
        // longer marked as being handled.
        manager.acknowledgingPurchases.remove(purchase);
        // 0 is the billing library's OK code; any other code leaves the product states as they
        // are.
        if (billingResult.getResponseCode() == 0) {
            // One purchase can cover several products, and each of them is reset.
            for (String productId : purchase.getProducts()) {
                manager.setProductState(productId, ProductState.PRODUCT_STATE_UNPURCHASED);
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Unlike the consume path, this path removes nothing from acknowledgingPurchases.
        if (billingResult.getResponseCode() == 0) {
            for (String productId : purchase.getProducts()) {
                manager.setProductState(productId, ProductState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED);
            }
        }
    }
}
