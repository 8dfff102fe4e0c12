/*
 * One class serves three unrelated callback roles, chosen by the kind given with its target. Each
 * callback checks kind first and ignores calls whose kind does not match. The target is cast to
 * BillingManager, MainFragment, View or Dispatcher according to kind, so a mismatched kind and
 * target fail with a ClassCastException. The insets callback always returns the insets unchanged,
 * so views further down still receive them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.talnetor.SupersonicApp;

import java.util.List;

/**
 * Kind 1 takes BillingManager's in-app purchases query: on success the purchases found are
 * processed, and every product not among them is set back to unpurchased. Kind 13 is the
 * dashboard banner container's insets listener: once the insets are known the banner is placed.
 * Kind 0 keeps the intro's theme button (the target) clear of the system bars. Kind 15 follows the
 * launcher's consent-info update (the target is the type-4 Dispatcher): once ads may be requested
 * and the stored consent allows them, the ads SDK starts.
 */
public final class InAppQueryCallback implements PurchasesResponseListener, OnApplyWindowInsetsListener,
        ConsentManager.OnConsentInfoUpdateSuccessListener {
    public final int kind;
    public final Object target;

    public InAppQueryCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // Response code 0 is BillingClient's OK; on any other code the stored purchase state is
        // left as it is.
        if (kind == 1 && billingResult.getResponseCode() == 0) {
            BillingManager manager = (BillingManager) target;
            manager.processPurchases(purchases, manager.productIds);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (kind == 13) {
            ((MainFragment) target).updateAdView();
        } else if (kind == 0) {
            View button = (View) target;
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Assumes the button sits in a parent whose layout params carry margins; otherwise
            // this cast throws.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            // The layout's 16dp margin, plus the bars.
            int margin = Math.round(16 * button.getResources().getDisplayMetrics().density);
            // For example, a density of 2.0 gives a 32 px base margin, and with a 48 px status bar
            // the top margin becomes 80 px.
            params.topMargin = margin + bars.top;
            params.rightMargin = margin + bars.right;
            button.setLayoutParams(params);
        }
        return insets;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (kind == 15) {
            Dispatcher dispatcher = (Dispatcher) target;
            if (((ConsentManager) dispatcher.baseContext).canRequestAds() && dispatcher.shouldShowConsent()) {
                ((SupersonicApp) dispatcher.receiverMap).initSdk(true);
            }
        }
    }
}
