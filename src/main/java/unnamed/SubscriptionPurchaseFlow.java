/*
 * Takes the result of the purchases query, picks out the purchases that carry any of the old
 * product IDs, and uses their number to choose between a new purchase and a replacement. With none
 * held the flow starts as a plain purchase; with exactly one, that purchase's token is passed as
 * the subscription to replace. When the purchase screen opens, TRUE is posted to the manager's
 * resultState, which StateObserver turns into the pending state.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Second half of BillingManager.launchPurchaseFlow when subscriptions are replaced: with the
 * subscriptions held, it launches the flow, replacing the one held subscription among oldProductIds.
 */
public final class SubscriptionPurchaseFlow implements PurchasesResponseListener {
    public final BillingManager manager;
    public final String[] oldProductIds;
    public final ArrayList flowParams;
    public final String accountId;
    public final String profileId;
    public final Activity activity;

    public SubscriptionPurchaseFlow(BillingManager manager, String[] oldProductIds, ArrayList flowParams, String accountId,
            String profileId, Activity activity) {
        this.manager = manager;
        this.oldProductIds = oldProductIds;
        this.flowParams = flowParams;
        this.accountId = accountId;
        this.profileId = profileId;
        this.activity = activity;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        ArrayList held = new ArrayList();
        // Response code 0 is BillingResponseCode.OK; on any other code, or a null list, held stays
        // empty and the flow starts as a new purchase.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                for (String oldId : oldProductIds) {
                    // The contains check keeps one entry per purchase even when it carries several
                    // old IDs; for example, a purchase holding both oldProductIds[0] and
                    // oldProductIds[1] is counted once, not twice.
                    if (purchase.getProducts().contains(oldId) && !held.contains(purchase)) {
                        held.add(purchase);
                    }
                }
            }
        }
        // More than one held subscription leaves it unclear which to replace, so nothing starts.
        if (held.size() > 1) {
            return;
        }
        BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(flowParams);
        if (held.size() == 1) {
            flowBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(((Purchase) held.get(0)).getPurchaseToken()).build());
        }
        // Null IDs are left off the builder instead of being set, so the flow then carries no
        // account or profile ID.
        if (accountId != null) {
            flowBuilder.setObfuscatedAccountId(accountId);
        }
        if (profileId != null) {
            flowBuilder.setObfuscatedProfileId(profileId);
        }
        // launchBillingFlow only reports whether the purchase screen opened, not whether the user
        // bought anything, so TRUE marks an open flow; postValue hands the value to observers on
        // the main thread.
        if (manager.billingClient.launchBillingFlow(activity, flowBuilder.build()).getResponseCode() == 0) {
            manager.resultState.postValue(Boolean.TRUE);
        }
    }
}
