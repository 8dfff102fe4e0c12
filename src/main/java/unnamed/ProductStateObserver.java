/*
 * Observes a LiveData and reacts by kind, casting its four Object slots differently for each kind.
 * Kinds 0 and 1 pass first, second and third to BillingManager.updateProductState, which works out
 * the combined result from its two sources. Kind 2 checks the emitted ProductState and a stored
 * flag, then calls back into the fragment held in owner.
 */
package unnamed;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Kinds 0 and 1 recompute BillingManager.getProductStateLiveData's result when its details (0) or
 * its purchase state (1) change. Kind 2 is SettingsFragment's (owner; first its pro description,
 * second the AppPrefs, third the activity): a purchased pro product that is still marked free ("0x"
 * true) is celebrated with showPurchaseSuccess, which marks it pro.
 */
public final class ProductStateObserver implements Observer {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ProductStateObserver(Object owner, Object first, Object second, Object third, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
            case 1:
                // The new value is ignored: whichever source changed, the result is computed again
                // from both.
                BillingManager.updateProductState((ResultLiveData) first, (LiveData) second, (LiveData) third);
                break;
            case 2:
                // Both purchased states pass, while pending and unpurchased do nothing; with a
                // default of true, a 0x key that was never stored also passes.
                if ((value == ProductState.PRODUCT_STATE_PURCHASED || value == ProductState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED)
                        && ((AppPrefs) second).getBoolean("0x", true)) {
                    ((SettingsFragment) owner).showPurchaseSuccess((Activity) third);
                }
                break;
            default:
                break;
        }
    }
}
